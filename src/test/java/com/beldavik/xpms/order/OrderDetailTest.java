package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static com.beldavik.xpms.order.OrderFlow.pickDate;
import static com.beldavik.xpms.order.OrderFlow.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.OrderContinueActivity;
import com.beldavik.xpms.order.activity.RoomPriceActivity;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Check-out, extend stay, leave early and change price from the order detail of in-house room 81001
 * (103, Standard Twin: 2 nights at ¥328 to tomorrow, paid; the type's floor price is ¥200).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule public final AppDriver app = new AppDriver();

    private static String leaving(int days, int nights) {
        return LocalDate.now().plusDays(days) + " 12:00, " + nights + " nights";
    }

    private void onExtendScreen() {
        assertTrue(app.waitFor(() -> app.top() instanceof OrderContinueActivity && app.has("confirm_tv"), 5000));
    }

    @Test
    public void checkOutLeavesTheRoomCheckedOut() {
        operate(app, "81001", "Check out");
        assertTrue(app.waitForText("Confirm", 5000));
        app.click("Confirm");
        backOnDetailShowing(app, "Checked out");
    }

    @Test
    public void extendStayAtAPriceFromTheChargeDetail() {
        operate(app, "81001", "Extend stay");
        onExtendScreen();
        app.click("tv_room_price_detail");
        assertTrue(app.waitFor(() -> app.top() instanceof RoomPriceActivity && app.has("et_room_detail_price"), 5000));
        app.type("et_room_detail_price", "300");
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        onExtendScreen();
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(2, 3));
        assertEquals("Stay extended", String.valueOf(app.toast()));
        assertTrue(app.has("¥956.00"));
    }

    @Test
    public void leaveEarlyDropsTheLastNight() throws ReflectiveOperationException {
        operate(app, "81001", "Extend stay");
        onExtendScreen();
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(2, 3));
        run(app, "Extend stay");
        onExtendScreen();
        app.click("tv_leave_time");
        pickDate(app, LocalDate.now().plusDays(1));
        app.click("confirm_tv");
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(1, 2));
    }

    @Test
    public void changedPriceShowsInTheReceivable() {
        operate(app, "81001", "Change price");
        assertTrue(app.waitForText("et_room_detail_price", 5000));
        app.type("et_room_detail_price", "300");
        app.click("save_tv");
        backOnDetailShowing(app, "¥628.00");
    }

    @Test
    public void priceUnderTheFloorOrOutsideTheHotelLimitIsRefused() {
        StandInServer.respond("api/app/sys/hotel/price_limit/get.json", "{\"code\":0,\"data\":{\"hotel\":{\"min\":100,\"max\":500}}}");
        operate(app, "81001", "Change price");
        assertTrue(app.waitForText("et_room_detail_price", 5000));
        app.type("et_room_detail_price", "150");
        app.click("save_tv");
        assertEquals("超出当日地板价限制", String.valueOf(app.toast()));
        app.type("et_room_detail_price", "600");
        app.click("save_tv");
        assertEquals("日价需在100~500之间", String.valueOf(app.toast()));
        assertTrue(app.has("save_tv"));
    }
}
