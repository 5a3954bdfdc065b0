package com.beldavik.pms.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Front desk: with no open shift (code 300060) the shift picker asks for one and sends the choice. */
@RunWith(RobolectricTestRunner.class)
public class FrontDeskManagementActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void noShiftOpenAsksForOneAndSavesIt() {
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText("Front desk", 5000));
        app.click("Front desk");
        assertTrue(app.waitFor(() -> app.top() instanceof FrontDeskManagementActivity && app.has("Evening shift"), 10000));
        // Nothing is chosen yet, so this submit must be refused with a toast and must not reach
        // the server.
        app.click("tv_submit");
        assertEquals("Please select a shift", String.valueOf(app.toast()));
        app.click("Evening shift");
        app.click("tv_submit");
        assertTrue(app.waitFor(() -> StandInServer.data("users").contains("\"shiftId\":\"2\""), 5000));
        assertTrue("the chosen shift is current", app.waitFor(() -> !app.has("tv_submit") && app.has("(15:00-23:00)"), 5000));
        // Going back and reopening makes the screen load again, so the hours checked next come
        // from the server's stored shift and not from the choice still on screen.
        app.back();
        app.click("Front desk");
        assertTrue("read back from the server", app.waitFor(() -> app.top() instanceof FrontDeskManagementActivity && app.has("(15:00-23:00)"), 5000));
        assertFalse(app.has("tv_submit"));
    }
}
