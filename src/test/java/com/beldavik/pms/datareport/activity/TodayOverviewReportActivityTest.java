package com.beldavik.pms.datareport.activity;

import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's "today" widget opens today's overview with the stand-in's figures and help texts. */
@RunWith(RobolectricTestRunner.class)
public class TodayOverviewReportActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void todayWidgetOpensTheOverview() {
        app.signIn();
        app.click("today_see_view");
        assertTrue(app.waitFor(() -> app.top() instanceof TodayOverviewReportActivity, 5000));
        JsonObject today = JsonParser.parseString(StandInServer.data("reports")).getAsJsonObject()
                .getAsJsonObject("todayOverview").getAsJsonObject("overview");
        String symbol = UserCenter.getInstance(app.app).getHotelSymbol();
        for (String field : new String[]{"incomeTotal", "otherConsumePrice", "cateringPrice"}) {
            String shown = String.format(symbol, CommonUtils.changeMoneyNumUnite(today.get(field).getAsDouble()));
            assertTrue(field, app.waitForText(shown, 5000));
        }
        String help = "Rooms for sale：Rooms that can be sold today";
        app.click("Rooms for sale");
        assertTrue(app.has(help));
        app.click("OK");
        assertTrue(!app.has(help));
    }
}
