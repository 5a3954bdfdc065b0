/*
 * Exercises the report hub through AppDriver, signed in against StandInServer. openHub, pick,
 * choose and text are static so other test classes can reuse them with their own AppDriver. pick
 * is choose plus a check that the report label changed. The month-mode tests collect the date
 * dialog's NumberPicker wheels, turn one, then call its change listener by hand, because
 * NumberPicker.setValue does not notify it.
 */
package com.beldavik.pms.datareport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.pms.datareport.R;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.activity.NoPermissionActivity;
import com.ixdarex.common.activity.PopProtocolActivity;
import com.ixdarex.common.db.UserCenter;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The report hub from the work bench and the owner tab: report menu and switch, date shortcuts and range limits. */
@RunWith(RobolectricTestRunner.class)
public class DataReportActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Home, Owner tab, "more data": the hub opens on the business overview. */
    public static void openHub(AppDriver app) {
        app.signIn();
        // Notice pop-ups are closed only if shown, so the owner tab click is not blocked.
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.click("owner_tab");
        app.click("ll_all_info");
        assertTrue(app.waitForText("Total business", 5000));
    }

    /** Picks a report in the menu pop-up, scrolling its list to it. */
    public static void pick(AppDriver app, String report) {
        choose(app, report);
        assertEquals(report, text(app, "tv_report_filter"));
    }

    static void choose(AppDriver app, String entry) {
        app.click("rl_report_filter");
        RecyclerView list = (RecyclerView) app.find("recyclerview");
        // Scrolls to positions 0 to 5 in turn, 100 ms apart, until the entry's text is on screen;
        // after six tries it clicks anyway.
        for (int i = 0; i < 6 && !app.has(entry); i++, app.settle(100)) list.scrollToPosition(i);
        app.click(entry);
        app.settle(300);
    }

    static String text(AppDriver app, String id) {
        // valueOf turns null text into "null" rather than throwing.
        return String.valueOf(((TextView) app.find(id)).getText());
    }

    @Test
    public void workBenchOpensOverviewThenMenuSwitchesReport() {
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText("Data reports", 5000));
        app.click("Data reports");
        assertTrue(app.waitForText("¥ 2,865.00", 5000));
        pick(app, "Income");
        assertTrue(app.waitForText("¥2,495.00", 5000));
    }

    /** Menu entries without permission show a toast or the no-permission page; a web report opens with this hotel's id. */
    @Test
    public void entriesWithoutPermissionAndWebReport() {
        openHub(app);
        choose(app, "Guest reviews");
        // The no_permission toast and the unchanged label show the choice was refused without
        // switching reports.
        assertEquals(app.app.getString(com.ixdarex.common.R.string.no_permission), String.valueOf(app.toast()));
        assertEquals("Business overview", text(app, "tv_report_filter"));
        choose(app, "Guest sources");
        assertTrue(app.waitFor(() -> app.top() instanceof NoPermissionActivity, 5000));
        // Back from the no-permission page returns to the hub for the next choice.
        app.back();
        choose(app, "Monthly web report");
        assertTrue(app.waitFor(() -> app.top() instanceof PopProtocolActivity, 5000));
        // The URL is StandInServer's base, the monthly page with month=1, and the signed-in
        // hotel's id.
        assertEquals(StandInServer.url() + "h5/report/monthly.html?month=1&hotelId=" + UserCenter.getInstance(app.app).getLoginHotelBean().id,
                app.top().getIntent().getStringExtra(PopProtocolActivity.URL));
    }

    @Test
    public void shortcutSetsTheLastMonth() {
        openHub(app);
        pick(app, "Income");
        // The label holds start and end dates on two lines, in the yyyy-MM-dd form LocalDate.parse
        // reads.
        String end = text(app, "tv_time_filter").split("\n")[1];
        app.click("rl_time_filter");
        app.click("near_one_month_tv");
        String[] range = text(app, "tv_time_filter").split("\n");
        assertEquals(end, range[1]);
        // 29 days between start and end make a 30-day range that ends on the same day as before.
        assertEquals(29, ChronoUnit.DAYS.between(LocalDate.parse(range[0]), LocalDate.parse(range[1])));
    }

    /** Month mode, the start's year (0) or month (1) wheel turned by one, confirm: the limit's message shows. */
    private void confirmTurned(int wheel, int message) {
        app.click("rl_time_filter");
        app.click("select_month_tv");
        app.click("start_time_tv");
        NumberPicker picker = wheels(app.find("time_body_layout"), new ArrayList<>()).get(wheel);
        // One step down, or up when already at the minimum: value 5 with minimum 1 goes to 4,
        // value 1 goes to 2.
        int from = picker.getValue(), to = from > picker.getMinValue() ? from - 1 : from + 1;
        picker.setValue(to);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
        app.click("confirm_tv");
        assertEquals(app.app.getString(message), String.valueOf(app.toast()));
    }

    /** Month mode, the start turned to last year's December: the month wheel shows 12. */
    @Test
    public void monthWheelShowsDecember() {
        openHub(app);
        app.click("rl_time_filter");
        app.click("select_month_tv");
        app.click("start_time_tv");
        List<NumberPicker> wheels = wheels(app.find("time_body_layout"), new ArrayList<>());
        for (int i = 0; i < 2; i++) {
            NumberPicker picker = wheels.get(i);
            // The year wheel goes back one, the month wheel to its maximum, which the assert
            // expects to read 12.
            int from = picker.getValue(), to = i == 0 ? from - 1 : picker.getMaxValue();
            picker.setValue(to);
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
        }
        // The wheel's first child shows its current value.
        assertEquals("12", String.valueOf(((TextView) wheels.get(1).getChildAt(0)).getText()));
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        // Depth-first in layout order, so the year wheel comes before the month wheel, as indices
        // 0 and 1 assume.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void rangeLimits() {
        openHub(app);
        // On the default overview a turned year exceeds its limit; on Shift summary a turned month
        // exceeds the thirty-day limit.
        confirmTurned(0, R.string.select_time_not_over_year);
        pick(app, "Shift summary");
        confirmTurned(1, R.string.select_time_not_over_thirty);
    }
}
