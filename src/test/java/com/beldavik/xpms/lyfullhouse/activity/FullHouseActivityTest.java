/*
 * Exercises the full-house screens: balances and SMS figures, the recharge sheet for SMS and
 * pyramid packages, third-party payment, amount limits, the recharge records with their state
 * filter, and the bill history. Every test goes through open(), then drives clicks by text or view
 * id and checks both the screen and the bills StandInServer holds. StandInServer's paid flag
 * decides whether a pyramid payment goes through, so a test can fail one attempt and then pass the
 * next.
 */
package com.beldavik.xpms.lyfullhouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Signs in first, then clicks "Later" or "Got it" when shown so a notice does not cover the
     * screen; waiting for "Worth promoting" ensures the screen has loaded before any test reads
     * it.
     */
    private void open() {
        app.signIn();
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.start(new FullHouseConfig(app.app));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof FullHouseActivity && app.has("Worth promoting"), 5000));
    }

    @Test
    public void showsBalancesForecastAndSmsFigures() {
        open();
        // Money values go through the same CommonUtils formatter the screen's text is expected to
        // match, so the formatted text is not written out by hand.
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
        // Matched by prefix, so any text after this sentence does not affect the check.
        assertTrue("the unit tip: " + app.texts(), app.texts().stream().anyMatch(t -> t.startsWith("Up to 70 characters count as 1 message")));
        app.click(CommonUtils.changeMoneyNoComma(5000L));
        app.click("bottom_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof PayWebActivity, 5000));
        // Reaching the pay page must already have created bill PK3 on StandInServer; on failure
        // the message prints every bill held.
        assertTrue(StandInServer.data("bills"), StandInServer.data("bills").contains("PK3"));
        // Two back presses leave the pay page and the recharge screen before "Recharge records" is
        // clicked.
        app.back();
        app.back();
        app.click("Recharge records");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeRecordActivity && app.has("need_go_pay_rl"), 5000));
        // The record row shows the package's message count, which begins with 1000.
        assertTrue("the package's messages: " + app.texts(), app.texts().stream().anyMatch(t -> t.startsWith("1000")));
        app.click("need_go_pay_rl");
        assertTrue("an open bill goes to the pay page", app.waitFor(() -> app.top() instanceof PayWebActivity, 5000));
        app.back();
        // Filtering the records by the Paid state must leave "No data", since the bill just made
        // is still open.
        app.click("State");
        app.click("Paid");
        app.click("tv_bottom_right");
        assertTrue("only paid bills: " + app.texts(), app.waitForText("No data", 5000));
        app.click("Bill history");
        // The first bill's createTimeStr is read from StandInServer, so the history screen is
        // checked against the exact stored time text.
        String created = JsonParser.parseString(StandInServer.data("bills")).getAsJsonArray().get(0).getAsJsonObject().get("createTimeStr").getAsString();
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof RechargeHistoryActivity && app.has(created), 5000));
    }

    @Test
    public void pyramidThirdPartyPayFailsUntilPaidThenShowsTheSuccess() {
        open();
        app.click("bottom_tv");
        app.click("Ctrip pyramid recharge");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeActivity && app.has(CommonUtils.changeMoneyNoComma(100000L)), 5000));
        app.click(CommonUtils.changeMoneyNoComma(100000L));
        app.click("Pay monthly");
        // While StandInServer's paid flag is off the attempt fails; the toast is polled because it
        // can arrive after the click returns.
        assertTrue(String.valueOf(app.toast()), app.waitFor(() -> "The third-party payment did not go through".equals(String.valueOf(app.toast())), 5000));
        assertFalse("no success while unpaid", app.has("body_layout"));
        // Turning the paid flag on makes the second identical attempt succeed.
        StandInServer.setPaid(true);
        app.click("Pay monthly");
        assertTrue(app.texts().toString(), app.waitForText("body_layout", 5000));
        // The success body must show 1100.0 in CommonUtils' two-decimal format, and bill PK1 must
        // now exist on the server.
        assertTrue(app.texts().toString(), app.has("¥" + CommonUtils.changeDoubleTwo(1100.0)) && StandInServer.data("bills").contains("PK1"));
    }

    @Test
    public void pyramidAmountOutsideLimitsShowsTheLimitsAndATypedAmountBillsItsBonus() {
        open();
        app.click("bottom_tv");
        app.click("Ctrip pyramid recharge");
        assertTrue(app.waitFor(() -> app.top() instanceof RechargeActivity && app.has("Other amount"), 5000));
        app.click("Other amount");
        app.click("bottom_tv");
        // With "Other amount" chosen and nothing typed, submitting is refused with the minimum.
        assertTrue(String.valueOf(app.toast()), String.valueOf(app.toast()).startsWith("Not less than "));
        app.type("et_item_price", "100000");
        // A typed 100000 brings up the tip naming the upper limit as well.
        assertTrue(app.texts().toString(), app.has("money_tip_tv") && app.texts().stream().anyMatch(t -> t.contains(", not more than ")));
        // Neither refused amount has created a bill.
        assertEquals("[]", StandInServer.data("bills"));
        app.type("et_item_price", "800");
        app.click("bottom_tv");
        app.back();
        app.click("Recharge records");
        // The typed 800 is submitted, and the record must hold CommonUtils.dealNum(8000L), the
        // figure the assertion message ties to the 10% bonus.
        assertTrue("the 10% bonus the screen showed: " + app.texts(), app.waitFor(() -> app.top() instanceof RechargeRecordActivity && app.texts().contains("¥" + CommonUtils.dealNum(8000L)), 5000));
    }
}
