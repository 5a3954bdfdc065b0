package com.beldavik.xpms.roomstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.roomstatus.activity.DirectCheckInActivity;
import com.beldavik.xpms.roomstatus.activity.ProtocolCustomerActivity;
import com.beldavik.xpms.roomstatus.activity.RealTimeRoomActivity;
import com.beldavik.xpms.roomstatus.activity.RoomChargeDetailActivity;
import com.ixdarex.core.protocol.workBench.QuickRoomBookActivityConfig;
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bookings and walk-ins from a vacant room of the live board, and booking by room type. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookTest {
    @Rule public final AppDriver app = new AppDriver();

    private boolean on(Class<?> screen) {
        return app.waitFor(() -> screen.isInstance(app.top()), 3000);
    }

    /** Taps room 101 on the board and one of its order operations. */
    private void fromBoard(String operation) {
        app.start(new RoomStatusActivityConfig(app.signIn(), 20001, 0));
        assertTrue(app.waitForText("101", 5000));
        app.click("101");
        assertTrue(app.waitForText(operation, 3000));
        app.click(operation);
    }

    /** Page one: a new contact's phone (a short one refused first) and name, and a channel. */
    private void fillContact(String channel) {
        app.click("ll_user_phone_number");
        app.type("et_search", "1390000");
        app.click("tv_search");
        assertEquals("Please enter a valid phone number", String.valueOf(app.toast()));
        app.type("et_search", "13900000099");
        app.click("tv_search");
        app.type("tv_user_name", "Li Na");
        app.click("ll_search_channel");
        assertTrue(app.waitForText(channel, 3000));
        app.click(channel);
        assertTrue(app.waitForText(channel, 3000));
    }

    private void phoneBookingPageOne() {
        fillContact("Phone");
        app.click("Pay at hotel");
        next();
    }

    private void next() {
        assertTrue(app.waitFor(() -> {
            if (app.has("tv_next_step")) app.click("tv_next_step");
            return !app.has("tv_next_step");
        }, 3000));
    }

    @Test
    public void booksVacantRoomFromBoard() {
        fromBoard("Book");
        phoneBookingPageOne();
        assertTrue(app.waitForText("101-Vacant clean", 3000));
        app.click("tv_submit");
        assertTrue(on(RealTimeRoomActivity.class));
        assertEquals("Created", String.valueOf(app.toast()));
        assertTrue(StandInServer.data("orders").matches("(?s).*Li Na.*\"roomId\":6001.*"));
    }

    @Test
    public void agreementChannelNeedsProtocolCustomer() {
        fromBoard("Book");
        fillContact("Ctrip");
        app.click("Pay at hotel");
        app.click("tv_next_step");
        assertTrue("stays on page one without its agreement customer", app.has("tv_next_step"));
        app.click("ll_protocol_customer");
        assertTrue(on(ProtocolCustomerActivity.class));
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
        assertTrue(app.waitForText("3 available", 3000));
        app.click("tv_submit");
        assertTrue(app.waitFor(() -> "Created".equals(String.valueOf(app.toast())), 3000));
        app.start(new QuickRoomBookActivityConfig(app.top()));
        phoneBookingPageOne();
        assertTrue(app.waitForText("2 available", 3000));
    }

    @Test
    public void walkInNeedsGuestThenShowsOnBoard() {
        fromBoard("Walk-in check-in");
        assertTrue(on(DirectCheckInActivity.class));
        fillContact("Walk-in");
        app.click("ll_pay_type");
        app.click("Confirm");
        next();
        app.click("tv_room_price_detail");
        assertTrue(on(RoomChargeDetailActivity.class));
        assertTrue(app.has("¥ 328"));
        app.top().onBackPressed();
        assertTrue(on(DirectCheckInActivity.class));
        app.click("tv_submit");
        assertEquals("Please fill in the guest name and certificate number", String.valueOf(app.toast()));
        app.click("Add guest");
        app.type("Enter the certificate number", "110101199003070011");
        app.click("Done");
        assertTrue(on(DirectCheckInActivity.class));
        app.click("tv_submit");
        assertTrue(on(RealTimeRoomActivity.class));
        assertTrue(app.waitForText("Li Na", 3000));
        assertTrue(StandInServer.data("orders").contains("110101199003070011"));
    }
}
