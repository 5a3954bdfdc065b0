package com.beldavik.xpms.lyforecast;

import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.ixdarex.core.protocol.workBench.ForecastActivityConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forecast: vacancy by room type, then the whole hotel's occupancy, over a chosen span. */
@RunWith(RobolectricTestRunner.class)
public class ForecastActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void showsRoomTypesThenWholeHotel() {
        app.start(new ForecastActivityConfig(app.signIn()));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Standard Twin") && app.has("Harbour Suite"), 5000));
        app.click("rl_report_filter");
        app.click("Hotel occupancy");
        // eight days from the business date, nine rooms a day
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Occupancy rate") && app.has("72") && !app.has("Standard Twin"), 5000));
        app.click("rl_time_filter");
        app.click("near_one_month_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("2027-01-14") && app.has("279"), 5000));
    }
}
