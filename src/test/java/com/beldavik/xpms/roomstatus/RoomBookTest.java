/*
 * Books and checks in guests from the live board and from the booking-by-room-type screen through
 * AppDriver, checking toasts, screens, totals and the orders data StandInServer holds. fromBoard
 * signs in, opens the board and taps a room and an operation. fillContact and phoneBookingPageOne
 * fill page one, next moves on to page two, and walkIn chains these steps for walk-ins. Page two
 * shows the room and the bottom-bar total that barTotal reads. Submitting creates the order, but a
 * walk-in first needs guests, added through addGuestAndSubmit or the same taps written inline.
 */
package com.beldavik.xpms.roomstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.roomstatus.activity.DirectCheckInActivity;
import com.beldavik.xpms.roomstatus.activity.ProtocolCustomerActivity;
import com.beldavik.xpms.roomstatus.activity.RealTimeRoomActivity;
import com.beldavik.xpms.roomstatus.activity.RoomBookActivity;
import com.beldavik.xpms.roomstatus.activity.RoomChargeDetailActivity;
import com.ixdarex.core.protocol.workBench.QuickRoomBookActivityConfig;
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bookings and walk-ins from a vacant room of the live board, booking by room type, and the rules they check. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    @Rule public final AppDriver app = new AppDriver();

    private boolean on(Class<?> screen) {
        // Polls up to three seconds and returns false rather than failing, so the caller makes the
        // assert.
        return app.waitFor(() -> screen.isInstance(app.top()), 3000);
    }

    /** Taps a room on the board and one of its order operations. */
    private void fromBoard(String room, String operation) {
        app.start(new RoomStatusActivityConfig(app.signIn(), 20001, 0));
        assertTrue(app.waitForText(room, 5000));
        app.click(room);
        assertTrue(app.waitForText(operation, 3000));
        app.click(operation);
    }

    private void fromBoard(String operation) {
        // Room 101 is the default room for the tests that book from the board.
        fromBoard("101", operation);
    }

    /** Walk-in page one (walk-in channel, first pay type), then page two. */
    private void walkIn(String room) {
        fromBoard(room, "Walk-in check-in");
        assertTrue(on(DirectCheckInActivity.class));
        fillContact("Walk-in");
        // Opens the pay-type picker and confirms its first choice.
        app.click("ll_pay_type");
        app.click("Confirm");
        next();
    }

    private void addGuestAndSubmit() {
        app.click("Add guest");
        // The certificate field is found by its hint text, and the number is typed before Done is
        // tapped.
        app.type("Enter the certificate number", "110101199003070011");
        app.click("Done");
        // Done must return to the walk-in screen before submit is tapped.
        assertTrue(on(DirectCheckInActivity.class));
        app.click("tv_submit");
    }

    private void toast(String text) {
        // Matches on contained text, unlike the exact comparisons elsewhere; the failure message
        // shows the last toast.
        assertTrue(String.valueOf(app.toast()), app.waitFor(() -> String.valueOf(app.toast()).contains(text), 3000));
    }

    /** Page one: a new contact's phone (a short one refused first) and name, and a channel. */
    private void fillContact(String channel) {
        app.click("ll_user_phone_number");
        // A seven-digit number is refused first, and its toast is compared at once with no wait.
        app.type("et_search", "1390000");
        app.click("tv_search");
        assertEquals("Please enter a valid phone number", String.valueOf(app.toast()));
        app.type("et_search", "13900000099");
        app.click("tv_search");
        // A number no guest has leaves the name to be typed by hand.
        app.type("tv_user_name", "Li Na");
        app.click("ll_search_channel");
        assertTrue(app.waitForText(channel, 3000));
        app.click(channel);
        // The second wait, after the tap, checks that the chosen channel now shows on page one.
        assertTrue(app.waitForText(channel, 3000));
    }

    private void phoneBookingPageOne() {
        fillContact("Phone");
        // Pay at hotel is the pay choice for these bookings.
        app.click("Pay at hotel");
        next();
    }

    /** The bottom bar's total (the room view has a field of the same id). */
    private void barTotal(String total) {
        // Looks the price view up inside rl_bottom, so it reads the bar rather than the room
        // view's field with the same id; contentEquals compares against the view's CharSequence.
        assertTrue(app.waitFor(() -> total.contentEquals(((TextView) app.find("rl_bottom").findViewById(R.id.tv_room_price)).getText()), 3000));
    }

    private void next() {
        // Taps next step on each poll until the button is gone, so a tap that has not yet been
        // taken is retried; it fails after three seconds.
        assertTrue(app.waitFor(() -> {
            if (app.has("tv_next_step")) app.click("tv_next_step");
            return !app.has("tv_next_step");
        }, 3000));
    }

    @Test
    public void booksVacantRoomFromBoard() {
        fromBoard("Book");
        phoneBookingPageOne();
        // Page two shows room 101 as vacant clean, with a total of 328.
        assertTrue(app.waitForText("101-Vacant clean", 3000));
        barTotal("328");
        app.click("tv_submit");
        assertTrue(on(RealTimeRoomActivity.class));
        assertEquals("Created", String.valueOf(app.toast()));
        // The saved order must hold the contact name followed by room id 6001.
        assertTrue(StandInServer.data("orders").matches("(?s).*Li Na.*\"roomId\":6001.*"));
    }

    @Test
    public void agreementChannelNeedsProtocolCustomer() {
        fromBoard("Book");
        fillContact("Ctrip");
        app.click("Pay at hotel");
        app.click("tv_next_step");
        // Without its agreement customer, page one stays open and shows the required-fields
        // message.
        assertTrue("stays on page one without its agreement customer", app.has("tv_next_step") && app.has("Required fields must not be empty"));
        app.click("ll_protocol_customer");
        assertTrue(on(ProtocolCustomerActivity.class));
        // Searching the agreement customers and picking one brings page one back with it filled
        // in, after which next moves on.
        app.type("et_search", "Harbour");
        assertTrue(app.waitForText("Harbour Trading Co.", 3000));
        app.click("Harbour Trading Co.");
        assertTrue(app.waitForText("Harbour Trading Co.", 3000));
        next();
        assertTrue(app.waitForText("101-Vacant clean", 3000));
    }

    @Test
    public void booksByRoomTypeAndTakesStock() {
        app.start(new QuickRoomBookActivityConfig(app.signIn()));
        phoneBookingPageOne();
        // The room type starts at 3 available, and after one booking a new page one shows 2.
        assertTrue(app.waitForText("3 available", 3000));
        barTotal("328");
        app.click("tv_submit");
        assertTrue(app.waitFor(() -> "Created".equals(String.valueOf(app.toast())), 3000));
        // The second booking screen is started from the current top activity.
        app.start(new QuickRoomBookActivityConfig(app.top()));
        phoneBookingPageOne();
        assertTrue(app.waitForText("2 available", 3000));
    }

    @Test
    public void walkInNeedsGuestThenShowsOnBoard() {
        walkIn("101");
        barTotal("328");
        // The price detail screen shows the same 328 for the night.
        app.click("tv_room_price_detail");
        assertTrue(on(RoomChargeDetailActivity.class));
        assertTrue(app.has("¥ 328"));
        app.top().onBackPressed();
        assertTrue(on(DirectCheckInActivity.class));
        app.click("tv_submit");
        // Submitting with no guest is refused with this toast.
        assertEquals("Please fill in the guest name and certificate number", String.valueOf(app.toast()));
        app.click("Add guest");
        app.type("Enter the certificate number", "110101199003070011");
        app.click("Done");
        app.click("Add guest"); // a second guest: both are kept, and the board counts them
        app.type("Enter the certificate number", "110101199205120022");
        app.type("Name", "Wu Lei");
        app.click("Done");
        app.click("tv_submit");
        assertTrue(on(RealTimeRoomActivity.class));
        // The board shows the contact name with a guest count of 2.
        assertTrue(app.texts().toString(), app.waitForText("Li Na(2)", 3000));
        // The order data must hold the first certificate number and, after it, the second guest's
        // name.
        assertTrue(StandInServer.data("orders").matches("(?s).*110101199003070011.*Wu Lei.*"));
    }

    @Test
    public void walkInAtNewNightlyPriceIntoDirtyRoomAfterConfirm() {
        walkIn("102");
        app.click("tv_room_price_detail");
        assertTrue(on(RoomChargeDetailActivity.class));
        // Sets the nightly price to 300, then leaves with a full back press, both key down and key
        // up, sent to the screen.
        app.type("et_room_detail_price", "300");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(on(DirectCheckInActivity.class));
        addGuestAndSubmit();
        // Room 102 is vacant dirty, so submitting first asks for confirmation.
        assertTrue(app.waitForText("Room 102, is vacant dirty. Check in anyway?", 3000));
        app.click("Confirm");
        assertTrue(on(RealTimeRoomActivity.class));
        // The saved order for room 6002 must have state 4 and price 30000, which is the 300 typed
        // above times 100.
        assertTrue(StandInServer.data("orders").matches("(?s).*\"roomId\":6002,[^}]*\"state\":4.*\"price\":30000.*"));
    }

    @Test
    public void guestLookupByPhoneFillsContact() {
        fromBoard("Book");
        app.click("ll_user_phone_number");
        app.type("et_search", "13900000012");
        // Typing a known number lists the matching guest, and picking that guest fills the contact
        // on the booking screen.
        assertTrue(app.waitForText("Anna Smith", 3000));
        app.click("Anna Smith");
        assertTrue(app.waitFor(() -> app.top() instanceof RoomBookActivity && app.has("Anna Smith"), 3000));
    }

    @Test
    public void priceUnderFloorIsRefused() {
        fromBoard("Book");
        phoneBookingPageOne();
        // A price of 100 is typed; submit must be refused with the toast below, and the booking
        // screen stays open.
        app.type("et_item_price", "100");
        app.click("tv_submit");
        toast("\u8d85\u51fa\u5f53\u65e5\u5730\u677f\u4ef7\u9650\u5236");
        assertTrue(app.top() instanceof RoomBookActivity);
    }

    @Test
    public void moreRoomsThanStockAreRefused() {
        app.start(new QuickRoomBookActivityConfig(app.signIn()));
        phoneBookingPageOne();
        assertTrue(app.waitForText("3 available", 3000));
        // Three taps on the add button ask for more rooms than the 3 available, so submit is
        // refused with the stock toast.
        for (int i = 0; i < 3; i++) app.click("tv_room_add");
        app.click("tv_submit");
        toast("Standard Twin has only 3 room(s) left on these dates");
    }
}
