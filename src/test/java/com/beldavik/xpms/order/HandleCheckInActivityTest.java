package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.beldavik.R;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.HandleCheckInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Check-in of booking 81003 (room 201, arriving today), guests added on AddOrEditCheckInPeopleActivity. */
@RunWith(RobolectricTestRunner.class)
public class HandleCheckInActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    private void openCheckIn() {
        operate(app, "81003", "Check in");
        assertTrue(app.waitFor(() -> app.top() instanceof HandleCheckInActivity && app.has("201"), 5000));
    }

    private void fill(String row, String text) {
        ((EditText) app.find(row).findViewById(R.id.perference_edit)).setText(text);
    }

    @Test
    public void checkInWithAGuestPutsTheRoomInHouse() {
        openCheckIn();
        app.click("add_new_check_in_people");
        assertTrue(app.waitForText("tv_save", 3000));
        fill("item_name", "Li Lei");
        fill("item_id_no", "440100199202020022");
        app.click("tv_save");
        assertTrue(app.waitForText("Li Lei", 3000));
        app.click("Done");
        backOnDetailShowing(app, "In house");
        assertEquals("Checked in", String.valueOf(app.toast()));
    }

    @Test
    public void checkInAndGuestFormRefuseMissingEntries() {
        openCheckIn();
        app.click("Done");
        assertEquals("Please add a guest", String.valueOf(app.toast()));
        app.click("add_new_check_in_people");
        assertTrue(app.waitForText("tv_save", 3000));
        fill("item_name", "Li Lei");
        app.click("tv_save");
        assertEquals("Please fill in the guest name and certificate number", String.valueOf(app.toast()));
    }
}
