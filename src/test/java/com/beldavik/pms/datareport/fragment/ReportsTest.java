package com.beldavik.pms.datareport.fragment;

import static com.beldavik.pms.datareport.activity.DataReportActivityTest.openHub;
import static com.beldavik.pms.datareport.activity.DataReportActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
        assertTrue(app.waitForText("61.1%", 5000));
        assertTrue("the period headings side by side: " + app.texts(), app.has("Today") && app.has("This month") && app.has("Last year"));
        int heading = x(app.find("Today")), figure = x(app.find("61.1%")), label = x(app.find("Occupancy"));
        app.swipe("Today");
        assertTrue("headings and figures move sideways together, the labels stay", x(app.find("Today")) < heading
                && x(app.find("Today")) - heading == x(app.find("61.1%")) - figure && x(app.find("Occupancy")) == label);
    }

    private static int x(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void teamRowOpensTheOrder() {
        openHub(app);
        pick(app, "Team rooms");
        assertTrue("no team arrives on the business day", app.waitFor(() -> !app.has("TO2"), 5000));
        app.click("rl_time_filter");
        app.click("leave_store_tv");
        app.click("confirm_tv");
        assertTrue("the team leaving that day", app.waitForText("TO2", 5000));
        app.click("TO2");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().startsWith("OrderDetail") && app.has("Autumn tour group"), 5000));
    }

    /** The right-side filter sheet and its "see more" list, a totals pop-up and a help text. */
    @Test
    public void filterSheetSeeMoreTotalsAndHelp() {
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
        show("Resident guests", "¥916.00");
        app.click("See more");
        assertTrue(app.has("Paid"));
        assertTrue(app.has("¥1,572.00"));
        show("Member development", "Other");
        app.click("Other");
        assertTrue(app.has("Members joined through other channels"));
        app.click("Got it");
        assertFalse(app.has("Members joined through other channels"));
    }

    /** A date shortcut and a filter are sent, and the rows and total follow them. */
    @Test
    public void receiptsFollowTheDatesAndFiltersSent() {
        openHub(app);
        show("Receipts by operator", "¥1,114.00");
        app.click("rl_time_filter");
        app.click("near_three_day_tv");
        assertTrue(app.waitForText("¥2,030.00", 5000));
        app.click("filter_tv");
        app.click("Ctrip");
        app.click("Confirm");
        assertTrue(app.waitForText("¥916.00", 5000));
        assertFalse(app.has("¥2,030.00"));
    }

    /** The room type filter picks which income and room nights the rows show. */
    @Test
    public void roomNightsBySourceFollowTheRoomTypeFilter() {
        openHub(app);
        show("Room nights by source", "¥2,060.00");
        app.click("filter_tv");
        app.click("Hour room");
        app.click("Confirm");
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("¥2,060.00") && app.has("¥0.00"), 5000));
    }

    /** A date shortcut is sent and changes the figures, for each way a report asks for and lays out its data. */
    @Test
    public void dateShortcutChangesTheFigures() {
        app.signIn();
        app.click("work_tab"); // from the work bench the overview opens on the day before (the owner tab's, on the month)
        assertTrue(app.waitForText("Data reports", 5000));
        app.click("Data reports");
        String[][] reports = { // report, a figure of its default dates, shortcut, a figure of the shortcut's dates
                {"Business overview", "¥ 2,865.00", "near_three_day_tv", "¥ 6,905.00"},
                {"Financial summary", "¥2,422.00", "near_three_day_tv", "¥4,342.00"},
                {"Catering summary", "¥312.00", "near_one_month_tv", "¥388.00"},
                {"Shift summary", "¥1,114.00", "near_three_day_tv", "¥2,030.00"}};
        for (String[] r : reports) {
            if (r != reports[0]) pick(app, r[0]);
            assertTrue(r[0], app.waitForText(r[1], 5000));
            app.click("rl_time_filter");
            app.click(r[2]);
            assertTrue(r[0], app.waitForText(r[3], 5000));
            assertFalse(r[0], app.has(r[1]));
        }
    }

    /** Each other report, by the branch that parses and lays it out, with figures of its rows and its sums. */
    @Test
    public void eachReportShowsItsFigures() {
        openHub(app);
        String[][] reports = {
                {"Operating index", "55.6%", "¥228.89"},
                {"Room nights by source", "¥2,060.00", "¥412.00"},
                {"Room nights by source, details", "Huang Wei", "¥458.00"},
                {"Receipts by operator", "¥656.00", "Total collected", "¥1,114.00"},
                {"Charges by operator", "Total amount", "¥786.00"},
                {"Financial summary", "¥2,422.00"},
                {"Sales summary", "Mineral water", "¥87.00"},
                {"Catering summary", "Breakfast buffet", "¥312.00"},
                {"Member development", "Wang\n13800000001"},
                {"Guest breakfast", "Li Lei"}};
        for (String[] r : reports) show(r[0], java.util.Arrays.copyOfRange(r, 1, r.length));
        show("Unsettled teams", "¥356.00");
        assertFalse("Unpaid is what is still owed", app.has("-¥356.00"));
    }
}
