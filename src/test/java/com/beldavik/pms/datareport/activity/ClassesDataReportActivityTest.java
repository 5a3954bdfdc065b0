package com.beldavik.pms.datareport.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavik.pms.login.activity.LoginActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.core.protocol.workBench.ClassesDataReportActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shift handover (config as the front desk's shift label sends it): summary, fund cabinet, change shift. */
@RunWith(RobolectricTestRunner.class)
public class ClassesDataReportActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void cabinetChoiceThenChangeShiftLogsOut() {
        app.signIn();
        app.start(new ClassesDataReportActivityConfig(app.top(), "Morning"));
        assertTrue(app.waitForText("Morning Summary", 5000));
        assertTrue(app.has("¥1,114.00"));
        assertFalse("consumption goes with its heading while the cabinet is on", app.has("Consumption by department"));
        app.click("Change shift");
        assertFalse("no confirm before a cabinet is chosen", app.has("Confirm the shift change?"));
        app.click("tv_fund_cabinet");
        app.click("confirm_tv");
        assertTrue(app.waitForText("Front desk float", 5000));
        assertTrue(app.has("¥2,000.00"));
        app.click("Change shift");
        assertTrue(app.has("Confirm the shift change?"));
        assertTrue(app.has("Current shift " + StandInServer.today() + " Morning"));
        app.click("OK");
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity, 5000));
    }

    @Test
    public void refusedSummaryShowsTheFailureAndCloses() {
        app.signIn();
        StandInServer.respond("api/app/sys/shift/income_statistics.json", "{\"code\":300060,\"msg\":\"No shift\"}");
        app.start(new ClassesDataReportActivityConfig(app.top(), "Morning"));
        assertTrue(app.waitForText("The shift change failed. Please try again.", 5000));
        app.click("OK");
        assertFalse(app.top() instanceof ClassesDataReportActivity);
    }
}
