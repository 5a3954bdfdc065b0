/*
 * Drives the forecast screen under Robolectric through AppDriver, starting it with a config built
 * from the signed-in session and polling the shown texts for up to 5 seconds at each step. One
 * test waits for the room-type rows and checks that a label row is as tall as its figures row. It
 * then switches the report filter to hotel occupancy and the time filter to the near-month span.
 * The other test opens the custom-range picker, moves the end year forward by one and expects the
 * refusal toast while the picker stays open.
 */
package com.beldavik.xpms.lyforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.core.protocol.workBench.ForecastActivityConfig;
import java.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forecast: vacancy by room type, then the whole hotel's occupancy, over a chosen span; a custom span over 90 days is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForecastActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void showsRoomTypesThenWholeHotel() {
        app.start(new ForecastActivityConfig(app.signIn()));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Standard Twin") && app.has("Harbour Suite"), 5000));
        // The first child of the content list is compared with the parent row of the "Standard
        // Twin" label, so a label row whose height differs from its figures row fails with this
        // message.
        assertEquals("a label row as tall as its figures' row", ((ViewGroup) app.find("contentRecyclerView")).getChildAt(0).getHeight(),
                ((View) app.find("Standard Twin").getParent()).getHeight());
        app.click("rl_report_filter");
        app.click("Hotel occupancy");
        // eight days from the business date, nine rooms a day
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Occupancy rate") && app.has("72") && !app.has("Standard Twin"), 5000));
        app.click("rl_time_filter");
        app.click("near_one_month_tv");
        // For a business date D from StandInServer, the near-month list must reach D plus 30 days
        // and the hotel total 279.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has(LocalDate.parse(StandInServer.today()).plusDays(30).toString()) && app.has("279"), 5000));
    }

    @Test
    public void customRangeOverNinetyDaysShowsTheLimit() {
        app.start(new ForecastActivityConfig(app.signIn()));
        assertTrue(app.waitForText("Harbour Suite", 5000));
        app.click("rl_time_filter");
        app.click("end_time_tv");
        NumberPicker year = wheel(app.find("time_body_layout"));
        int from = year.getValue();
        // NumberPicker.setValue does not call the value-change listener, so the listener the
        // screen registered is fetched from the shadow and called by hand with the old and new
        // years; without that call the screen would not see the later end date.
        year.setValue(from + 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, from, from + 1);
        app.click("confirm_tv");
        assertEquals("The range cannot be longer than 90 days", String.valueOf(app.toast()));
        // The refusal leaves the picker showing, so its end-time field can still be found.
        assertTrue("the picker stays open", app.has("end_time_tv"));
    }

    /** The first (year) wheel of the shown date picker. */
    private static NumberPicker wheel(View v) {
        // Depth-first search that returns the first NumberPicker met in child order, or null when
        // the subtree holds none; a view that is not a ViewGroup ends the loop at once.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
