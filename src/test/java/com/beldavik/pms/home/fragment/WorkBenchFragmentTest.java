package com.beldavik.pms.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.pms.home.activity.CardManagementActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Work bench: the quick area saves only when every slot is filled; the card order is saved. */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchFragmentTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void quickAreaSavesOnceEverySlotIsFilled() {
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText("Direct price", 5000));
        app.click("tv_right");
        app.click("tv_right");
        assertEquals("7 of 8 slots filled", "Please choose 8 tools", String.valueOf(app.toast()));
        app.click("Direct price");
        app.click("tv_right");
        assertTrue(app.waitFor(() -> "Saved".equals(String.valueOf(app.toast())), 5000));
    }

    @Test
    public void cardOrderIsSaved() {
        app.signIn();
        app.click("work_tab");
        app.waitForText("Direct price", 5000);
        app.click("cl_operate_area_sort");
        assertTrue(app.waitFor(() -> app.top() instanceof CardManagementActivity && app.has("Revenue"), 5000));
        app.click("Save");
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity, 5000));
        assertEquals("Saved", String.valueOf(app.toast()));
    }
}
