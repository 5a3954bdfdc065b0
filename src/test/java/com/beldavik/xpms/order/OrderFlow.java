package com.beldavik.xpms.order;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.OrderDetailActivity;
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Signs in, opens an order room's detail as the guest list does, and runs an operation from its bar or More panel. */
final class OrderFlow {
    static void operate(AppDriver app, String orderRoomId, String operation) {
        app.signIn();
        open(app, orderRoomId);
        run(app, operation);
    }

    static void open(AppDriver app, String orderRoomId) {
        app.start(new OrderDetailStateActivityConfig(app.app, 20001L, null, orderRoomId));
        assertTrue(app.texts().toString(), app.waitForText("More", 5000));
    }

    static void run(AppDriver app, String operation) {
        if (!app.has(operation)) app.click("tv_more");
        app.click(operation);
    }

    static void backOnDetailShowing(AppDriver app, String text) {
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof OrderDetailActivity && app.has(text), 8000));
    }

    /** Change price on an order room: its first listed night set to this price, then back on the detail showing this text. */
    static void changeFirstNight(AppDriver app, String orderRoomId, String price, String shown) {
        operate(app, orderRoomId, "Change price");
        assertTrue(app.waitForText("et_room_detail_price", 5000));
        app.type("et_room_detail_price", price);
        app.click("save_tv");
        backOnDetailShowing(app, shown);
    }

    /** The shown picker wheels, in screen order. */
    static List<NumberPicker> wheels(AppDriver app) {
        List<NumberPicker> found = new ArrayList<>();
        for (View w : app.windows()) collect(w, found);
        if (found.isEmpty()) throw new AssertionError("no picker on " + app.texts());
        return found;
    }

    private static void collect(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker && v.isShown()) found.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }

    /** Turns the year, month and day wheels of the shown date picker to this day, each as a finished scroll does. */
    static void pickDate(AppDriver app, LocalDate day) throws ReflectiveOperationException {
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < 3; i++) turn.invoke(wheels(app).get(i), values[i], true);
    }
}
