/*
 * Each test opens a booking through OrderFlow.operate with an action name, works the room screen,
 * and returns to the order detail through backOnDetailShowing, where the room text and the toast
 * are checked. Room and type wheels are set directly on the NumberPicker that OrderFlow.wheels
 * returns, followed by confirm. Changing to a dearer type must be given an upgrade charge and a
 * consumption way before Done goes through.
 */
package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static com.beldavik.xpms.order.OrderFlow.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import com.beldavik.R;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ArrangeRoomActivity: assigning a room to booking 81002 (none yet), changing 81003 out of room 201 (within Deluxe King,
 * or up to a Harbour Suite with an upgrade charge on its 2 nights of ¥458); cancelling 81003's assignment.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeRoomActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void assignedRoomShowsOnTheOrder() {
        operate(app, "81002", "Assign room");
        assertTrue(app.waitForText("202", 5000));
        app.click("Done");
        backOnDetailShowing(app, "202 Deluxe King");
        assertEquals("Room assigned", String.valueOf(app.toast()));
    }

    @Test
    public void changeRoomMovesTheBooking() {
        operate(app, "81003", "Change room");
        assertTrue(app.waitForText("201-Vacant clean", 5000));
        app.click("rl_info_rooms");
        NumberPicker wheel = wheels(app).get(0);
        // Flips between the first two entries: 0 becomes 1 and any other value becomes 0, so the
        // chosen room always differs from the current one.
        wheel.setValue(wheel.getValue() == 0 ? 1 : 0);
        app.click("confirm_tv");
        app.click("Done");
        backOnDetailShowing(app, "202 Deluxe King");
        assertEquals("Room changed", String.valueOf(app.toast()));
    }

    @Test
    public void upgradeToADearerTypeBooksItsCharge() {
        operate(app, "81003", "Change room");
        assertTrue(app.waitForText("201-Vacant clean", 5000));
        app.click("rl_info_layouts");
        // Index 2 of the type wheel is the Harbour Suite the next wait looks for.
        wheels(app).get(0).setValue(2);
        app.click("confirm_tv");
        assertTrue(app.waitForText("Harbour Suite", 5000) && app.waitForText("301", 5000));
        app.click("Done");
        // Done is refused twice in order: first with no upgrade charge typed, then with a charge
        // but no consumption way, each toast compared with its string resource.
        assertEquals(app.app.getString(R.string.forward_pls_room_money), String.valueOf(app.toast()));
        app.type("et_item_price", "200");
        app.click("Done");
        assertEquals(app.app.getString(R.string.forward_unselect_consume), String.valueOf(app.toast()));
        app.click("consumer_way_rl");
        app.click("confirm_tv");
        app.click("Done");
        backOnDetailShowing(app, "301 Harbour Suite");
        // ¥1,116.00 is the two nights' ¥916.00 plus the typed ¥200 upgrade charge.
        assertTrue(app.texts().toString(), app.has("¥1,116.00"));
    }

    @Test
    public void cancelledAssignmentLeavesTheBookingWithoutARoom() {
        operate(app, "81003", "Cancel room");
        assertTrue(app.waitForText("Cancel the room assignment?", 5000));
        app.click("OK");
        // "Deluxe King" still shows but no longer with room 201, so the type stays while the room
        // is cleared.
        assertTrue(app.waitFor(() -> !app.has("201 Deluxe King") && app.has("Deluxe King"), 5000));
    }
}
