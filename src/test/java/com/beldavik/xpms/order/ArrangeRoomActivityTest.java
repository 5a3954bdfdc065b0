package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.beldavik.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ArrangeRoomActivity: assigning a room to booking 81002 (none yet), changing 81003 out of room 201. */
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
        NumberPicker wheel = wheel();
        wheel.setValue(wheel.getValue() == 0 ? 1 : 0);
        app.click("confirm_tv");
        app.click("Done");
        backOnDetailShowing(app, "202 Deluxe King");
        assertEquals("Room changed", String.valueOf(app.toast()));
    }

    /** The room picker's wheel, turned as the user would. */
    private NumberPicker wheel() {
        List<View> todo = new ArrayList<>(app.windows());
        while (!todo.isEmpty()) {
            View v = todo.remove(todo.size() - 1);
            if (v instanceof NumberPicker && v.isShown()) return (NumberPicker) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no picker on " + app.texts());
    }
}
