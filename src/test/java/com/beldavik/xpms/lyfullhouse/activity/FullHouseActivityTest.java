package com.beldavik.xpms.lyfullhouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.google.gson.JsonParser;
import com.ixdarex.common.activity.PayWebActivity;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.core.protocol.workBench.FullHouseConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Full house: balances and forecast, the recharge sheet, recharge limits and payment, the bills and their history. */
@RunWith(RobolectricTestRunner.class)
public class FullHouseActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    private void open() {
        app.signIn();
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        // the sample's presentNotice lacks the %s the screen formats the bonus rate into (reported to server3)
        StandInServer.respond("api/app/market/flow/pyramidRecharge/record/account/info.json", "{\"data\":{\"balance\":50000,\"forecastRoi\":3.2,"
                + "\"hotelPresentRate\":0.1,\"putJudge\":1,\"remainingDays\":12,\"totalBalance\":55000,\"updateTime\":1700000000000,\"voucherBalance\":5000,"
                + "\"ifNeedThirdPay\":1},\"attachments\":{\"minPrice\":\"50000\",\"maxPrice\":\"5000000\",\"minPriceNotice\":\"At least 500\","
                + "\"presentNotice\":\"%s bonus on every recharge\"}}");
        app.start(new FullHouseConfig(app.app));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof FullHouseActivity && app.has("Worth promoting"), 5000));
    }

    @Test
    public void showsBalancesForecastAndSmsFigures() {
        open();
        String[] shown = {CommonUtils.changeMoneyNoSymbolComma(55000L), CommonUtils.changeMoneyNoSymbolComma(5000L), "12", "3.2",
                "320", "500", "100", "280", "10% bonus on every recharge"};
        for (String s : shown) assertTrue(s + " on " + app.texts(), app.has(s));
        app.click("hongbao_title_tv");
        assertTrue("the tip dialog", app.waitForText("OK", 2000));
    }

    @Test
    public void smsPackageGoesToAnUnpaidPayPageAndIntoTheBills() {
        open();
        app.click("bottom_tv");
        app.click("SMS recharge");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeActivity && app.has(CommonUtils.changeMoneyNoComma(5000L)), 5000));
        app.click(CommonUtils.changeMoneyNoComma(5000L));
        app.click("bottom_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof PayWebActivity, 5000));
        assertTrue(StandInServer.data("bills"), StandInServer.data("bills").contains("PK3"));
        app.back();
        app.back();
        app.click("Recharge records");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeRecordActivity && app.has("need_go_pay_rl"), 5000));
        app.click("need_go_pay_rl");
        assertTrue("an open bill goes to the pay page", app.waitFor(() -> app.top() instanceof PayWebActivity, 5000));
        app.back();
        app.click("State");
        app.click("Paid");
        app.click("tv_bottom_right");
        assertTrue("only paid bills: " + app.texts(), app.waitForText("No data", 5000));
        app.click("Bill history");
        String created = JsonParser.parseString(StandInServer.data("bills")).getAsJsonArray().get(0).getAsJsonObject().get("createTimeStr").getAsString();
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof RechargeHistoryActivity && app.has(created), 5000));
    }

    @Test
    public void pyramidAmountOutsideLimitsShowsTheLimits() {
        open();
        app.click("bottom_tv");
        app.click("Ctrip pyramid recharge");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeActivity && app.has("Other amount"), 5000));
        app.click("Other amount");
        app.click("bottom_tv");
        assertTrue(String.valueOf(app.toast()), String.valueOf(app.toast()).startsWith("Not less than "));
        app.type("et_item_price", "100000");
        assertTrue(app.texts().toString(), app.has("money_tip_tv") && app.texts().stream().anyMatch(t -> t.contains(", not more than ")));
        assertEquals("[]", StandInServer.data("bills"));
    }
}
