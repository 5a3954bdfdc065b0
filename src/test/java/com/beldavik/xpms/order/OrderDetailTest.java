/*
 * Works on the order detail of in-house booking 81001: check-out with a refund, extending the stay
 * at a price set on the charge detail or with a deposit, leaving early, and changing the price
 * against the floor and the hotel limit. It also checks the channel invoice line and the call
 * permission on booking 81004, and reads an Airbnb remark straight from an OrderResultBean without
 * a screen. Screens are reached through OrderFlow helpers, and the detail is checked by its
 * departure text, built from StandInServer's business date. On the extend screen the test waits
 * until the total's sign text is filled before acting.
 */
package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.changeFirstNight;
import static com.beldavik.xpms.order.OrderFlow.open;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static com.beldavik.xpms.order.OrderFlow.pickDate;
import static com.beldavik.xpms.order.OrderFlow.run;
import static com.beldavik.xpms.order.OrderFlow.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.OrderContinueActivity;
import com.beldavik.xpms.order.activity.RoomPriceActivity;
import com.ixdarex.common.bean.order.OrderResultBean;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Check-out, extend stay, leave early and change price from the order detail of in-house room 81001
 * (103, Standard Twin: 2 nights at ¥328 to tomorrow, paid; the type's floor price is ¥200); the channel invoice line
 * and calling the guest on Ctrip order 81004 (channel order CT1003).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Builds the departure text the detail shows, e.g. leaving(2, 3) is the business date plus 2
     * days at 12:00 with 3 nights, one more night than the booking's two to tomorrow.
     */
    private static String leaving(int days, int nights) {
        return LocalDate.parse(StandInServer.today()).plusDays(days) + " 12:00, " + nights + " nights";
    }

    /**
     * Called before each action on the extend screen, including after returning from the price
     * detail.
     */
    private void onExtendScreen() {
        // its prices are in once the sign before the total shows
        assertTrue(app.waitFor(() -> app.top() instanceof OrderContinueActivity && app.has("confirm_tv") && ((TextView) app.find("math_tv")).length() > 0, 5000));
    }

    @Test
    public void checkOutBeforeDepartureRefundsTheUnusedNight() {
        operate(app, "81001", "Check out");
        // Leaving a day early refunds one night at ¥328.
        assertTrue(app.waitFor(() -> app.top() instanceof com.beldavik.xpms.order.activity.CheckOutActivity && app.has("Refund") && app.has("¥ -328.00"), 5000));
        app.click("rl_pay_type");
        app.click("confirm_tv");
        app.click("rl_project");
        app.click("confirm_tv");
        app.click("tv_submit");
        backOnDetailShowing(app, "Checked out");
        assertTrue(app.texts().toString(), app.has("-¥328.00") && app.has("¥0.00"));
    }

    @Test
    public void extendStayAtAPriceFromTheChargeDetail() {
        operate(app, "81001", "Extend stay");
        onExtendScreen();
        app.click("tv_room_price_detail");
        assertTrue(app.waitFor(() -> app.top() instanceof RoomPriceActivity && app.has("et_room_detail_price"), 5000));
        app.type("et_room_detail_price", "300");
        // The back key reaches the price screen as a key-down event through the activity's
        // dispatchKeyEvent rather than through app.back().
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        onExtendScreen();
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(2, 3));
        assertEquals("Stay extended", String.valueOf(app.toast()));
        // ¥956.00 is the two booked nights at ¥328 plus the added night at ¥300.
        assertTrue(app.has("¥956.00"));
    }

    @Test
    public void extendStayTakesADepositWhenSwitchedOn() {
        operate(app, "81001", "Extend stay");
        onExtendScreen();
        // no free-room quota: the price is typed, and a price under the type's floor is refused
        app.type("et_item_price", "150");
        app.click("confirm_tv");
        assertEquals("超出当日地板价限制", String.valueOf(app.toast()));
        app.type("et_item_price", "328");
        // With a valid price alone no pay way row shows; it appears after the deposit switch
        // add_money_sb is turned on.
        assertFalse(app.has("rl_pay_type"));
        app.click("add_money_sb");
        app.click("confirm_tv");
        // With the switch on, confirming without an amount is refused with the
        // forward_gather_price string.
        assertEquals(app.app.getString(R.string.forward_gather_price), String.valueOf(app.toast()));
        app.type("et_item_price", "100");
        app.click("rl_pay_type");
        app.click("confirm_tv");
        app.click("rl_project");
        // The second entry of the project wheel is chosen, and the two confirms close the wheel
        // and submit the extension.
        wheels(app).get(0).setValue(1);
        app.click("confirm_tv");
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(2, 3));
        assertTrue(app.texts().toString(), app.has("Deposit") && app.has("¥100.00"));
    }

    @Test
    public void channelInvoiceLineAndCallingTheGuest() {
        app.signIn();
        open(app, "81004");
        assertTrue(app.texts().toString(), app.waitForText("Channel invoice: CNY916.00 issued by the channel", 5000));
        String[] call = {Manifest.permission.CALL_PHONE};
        app.find("cell_user").performClick();
        // The permission result is delivered by hand with request code 10001 and a denial, which
        // must show the call_phone toast.
        app.top().onRequestPermissionsResult(10001, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.app.getString(R.string.call_phone), String.valueOf(app.toast()));
        // Once CALL_PHONE is granted on the shadow application, the same click starts an
        // ACTION_CALL intent to the guest's number.
        shadowOf(app.app).grantPermissions(call);
        app.find("cell_user").performClick();
        Intent dial = shadowOf(app.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+13900000013", dial.getDataString());
    }

    /** An Airbnb order's important tip: the guest paid ¥350.00 (total), the fee is ¥50.00, the order amount ¥300.00. */
    @Test
    public void airbnbTipShowsTheGuestPaidTotal() {
        OrderResultBean order = new OrderResultBean();
        order.channelCode = "AIRBNB";
        // importantTips is itself a JSON string inside the JSON, hence the double escaping around
        // airbnbPriceInfo.
        order.notesJson = "{\"importantTips\":\"{\\\"airbnbPriceInfo\\\":{\\\"totalPrice\\\":350,\\\"feeAccurate\\\":50,\\\"orderPrice\\\":300}}\"}";
        String tip = order.getChannelRemark(app.app);
        // Each amount is written with a space after the sign and two decimals, followed by its
        // separator.
        assertTrue(tip, tip.contains("¥ 350.00,") && tip.contains("¥ 50.00,") && tip.contains("¥ 300.00;"));
    }

    @Test
    public void leaveEarlyDropsTheLastNight() throws ReflectiveOperationException {
        operate(app, "81001", "Extend stay");
        onExtendScreen();
        // First extend by one night at the given price, so the stay runs 2 days with 3 nights;
        // then choose tomorrow as the leaving date, which brings it back to 1 day and 2 nights.
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(2, 3));
        run(app, "Extend stay");
        onExtendScreen();
        app.click("tv_leave_time");
        pickDate(app, LocalDate.parse(StandInServer.today()).plusDays(1));
        app.click("confirm_tv");
        app.click("confirm_tv");
        backOnDetailShowing(app, leaving(1, 2));
    }

    @Test
    public void changedPriceShowsInTheReceivable() {
        // The first night at ¥300 plus the second at ¥328 makes ¥628.00.
        changeFirstNight(app, "81001", "300", "¥628.00");
    }

    @Test
    public void priceUnderTheFloorOrOutsideTheHotelLimitIsRefused() {
        // StandInServer answers the hotel price limit with a minimum of 100 and a maximum of 500
        // before the screen loads it.
        StandInServer.respond("api/app/sys/hotel/price_limit/get.json", "{\"code\":0,\"data\":{\"hotel\":{\"min\":100,\"max\":500}}}");
        operate(app, "81001", "Change price");
        assertTrue(app.waitForText("et_room_detail_price", 5000));
        // 150 lies within 100 to 500, so only the ¥200 floor refuses it; 600 passes the floor but
        // is over the 500 maximum.
        app.type("et_room_detail_price", "150");
        app.click("save_tv");
        assertEquals("超出当日地板价限制", String.valueOf(app.toast()));
        app.type("et_room_detail_price", "600");
        app.click("save_tv");
        assertEquals("日价需在100~500之间", String.valueOf(app.toast()));
        // Both refusals leave the price page open.
        assertTrue(app.has("save_tv"));
    }
}
