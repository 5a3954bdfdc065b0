package com.beldavik.pms.datareport.fragment;

import static com.beldavik.pms.datareport.activity.DataReportActivityTest.openHub;
import static com.beldavik.pms.datareport.activity.DataReportActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's reports, one per fragment kind, with the figures of the stand-in's report data. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Rule public final AppDriver app = new AppDriver();

    private void show(String report, String... figures) {
        pick(app, report);
        for (String f : figures) assertTrue(report + ": " + f, app.waitForText(f, 5000));
    }

    @Test
    public void managerDailyRowOpensItsDetail() {
        openHub(app);
        show("Manager daily", "Rooms");
        app.click("Rooms");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("DataManagerReportActivity"), 5000));
        assertTrue(app.waitForText("66.7%", 5000));
    }

    @Test
    public void teamRowOpensTheOrder() {
        openHub(app);
        show("Team rooms", "Spring conference");
        app.click("TO1");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().startsWith("OrderDetail"), 5000));
    }

    @Test
    public void shiftSummaryFilterSheetAndSeeMoreList() {
        openHub(app);
        show("Shift summary", "¥1,114.00");
        app.click("filter_tv");
        app.click("See more");
        app.click("Ctrip");
        app.click("OK");
        assertTrue(app.has("Reset"));
        app.click("Night");
        app.click("Confirm");
        assertFalse(app.has("Reset"));
        assertEquals("Filter(2)", String.valueOf(((TextView) app.find("filter_tv")).getText()));
        assertTrue(app.waitForText("¥1,114.00", 5000));
    }

    @Test
    public void tablesOfTheOtherReports() {
        openHub(app);
        show("Receipts by operator", "¥656.00", "Total collected", "¥1,114.00");
        show("Room nights by source", "¥4,446.00");
        show("Financial summary", "¥2,422.00");
        show("Sales summary", "Mineral water", "¥87.00");
    }

    @Test
    public void residentGuestsWithTotals() {
        openHub(app);
        show("Resident guests", "¥916.00");
        app.click("See more");
        assertTrue(app.has("Paid"));
        assertTrue(app.has("¥1,572.00"));
    }
}
