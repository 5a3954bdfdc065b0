package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Check-out, extend stay and change price from the order detail of in-house room 81001 (2 nights at ¥328, paid). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void checkOutLeavesTheRoomCheckedOut() {
        operate(app, "81001", "Check out");
        assertTrue(app.waitForText("Confirm", 5000));
        app.click("Confirm");
        backOnDetailShowing(app, "Checked out");
    }

    @Test
    public void extendStayAddsANight() {
        operate(app, "81001", "Extend stay");
        assertTrue(app.waitForText("confirm_tv", 5000));
        app.click("confirm_tv");
        backOnDetailShowing(app, "3 nights");
        assertEquals("Stay extended", String.valueOf(app.toast()));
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
    public void priceOutsideTheHotelLimitIsRefused() {
        StandInServer.respond("api/app/sys/hotel/price_limit/get.json", "{\"code\":0,\"data\":{\"hotel\":{\"min\":100,\"max\":500}}}");
        operate(app, "81001", "Change price");
        assertTrue(app.waitForText("et_room_detail_price", 5000));
        app.type("et_room_detail_price", "600");
        app.click("save_tv");
        assertEquals("日价需在100~500之间", String.valueOf(app.toast()));
        assertTrue(app.has("save_tv"));
    }
}
