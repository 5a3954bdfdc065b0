package com.beldavik.pms.datareport.activity;

import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's "today" widget opens today's overview with the hotel's figures of the day and help texts. */
@RunWith(RobolectricTestRunner.class)
public class TodayOverviewReportActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void todayWidgetOpensTheOverview() {
        app.signIn();
        app.click("today_see_view");
        assertTrue(app.waitFor(() -> app.top() instanceof TodayOverviewReportActivity, 5000));
        String symbol = UserCenter.getInstance(app.app).getHotelSymbol();
        // the nights the hotel's orders sell today: a walk-in room at ¥328 and three phone bookings at ¥458
        assertTrue(app.waitForText(String.format(symbol, CommonUtils.changeMoneyNumUnite(32800 + 3 * 45800)), 5000));
        String help = "Rooms for sale：Rooms that can be sold today";
        app.click("Rooms for sale");
        assertTrue(app.has(help));
        app.click("OK");
        assertTrue(!app.has(help));
    }
}
