/*
 * Tests check-in from a booking's check-in screen, reached through OrderFlow.operate, where guests
 * are added on the guest form and Done completes the stay, which the detail then shows as In
 * house. A guest is added by opening the form, writing into each row's edit field, saving, and
 * waiting for the name on the guest list. Refusals are checked through toasts and dialogs: no
 * guest, a guest with only a name, a full room and a dirty room. One test fills the form from a
 * scanned card through the camera and confirm screens; another picks a preference that
 * StandInServer stores against the certificate number.
 */
package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.beldavik.R;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.AddOrEditCheckInPeopleActivity;
import com.beldavik.xpms.order.activity.HandleCheckInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Check-in of booking 81003 (room 201, arriving today), guests added on AddOrEditCheckInPeopleActivity
 * (typed, or read from an ID card; their preferences edited there); booking 81008 checks in to room 204,
 * which is dirty.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleCheckInActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    private void openCheckIn() {
        operate(app, "81003", "Check in");
        assertTrue(app.waitFor(() -> app.top() instanceof HandleCheckInActivity && app.has("201"), 5000));
    }

    /**
     * Each form row holds an EditText with id perference_edit; the row is found by its id and the
     * text is set directly rather than typed.
     */
    private void fill(String row, String text) {
        ((EditText) app.find(row).findViewById(R.id.perference_edit)).setText(text);
    }

    private void addGuestForm() {
        app.click("add_new_check_in_people");
        assertTrue(app.waitForText("tv_save", 3000));
    }

    /**
     * Fills name, certificate number and phone, and the wait for the name confirms the save
     * returned to the guest list with the new guest.
     */
    private void addGuest(String name, String certificateNo) {
        addGuestForm();
        fill("item_name", name);
        fill("item_id_no", certificateNo);
        fill("item_tel", "13800138000");
        app.click("tv_save");
        assertTrue(app.waitForText(name, 3000));
    }

    @Test
    public void checkInWithAGuestPutsTheRoomInHouse() {
        openCheckIn();
        addGuest("Li Lei", "440100199202020022");
        app.click("Done");
        backOnDetailShowing(app, "In house");
        assertEquals("Checked in", String.valueOf(app.toast()));
    }

    @Test
    public void checkInAndGuestFormRefuseMissingEntries() {
        openCheckIn();
        app.click("Done");
        // Done with no guest is refused; then a form with a name but no certificate number is
        // refused too.
        assertEquals("Please add a guest", String.valueOf(app.toast()));
        addGuestForm();
        fill("item_name", "Li Lei");
        app.click("tv_save");
        assertEquals("Please fill in the guest name and certificate number", String.valueOf(app.toast()));
    }

    @Test
    public void fullOrDirtyRoomAsksFirst() {
        operate(app, "81008", "Check in");
        assertTrue(app.waitFor(() -> app.top() instanceof HandleCheckInActivity && app.has("204-Vacant dirty"), 5000));
        addGuest("Li Lei", "440100199202020022");
        addGuest("Han Mei", "440100199303030033");
        // A third guest in a room for 2 brings up the capacity question, and Cancel keeps two
        // guests.
        app.click("add_new_check_in_people");
        assertTrue(app.waitForText("The room holds at most 2 guests. Add anyway?", 3000));
        app.click("Cancel");
        app.click("Done");
        // The dirty room asks before checking in; after Confirm, the server's orders data must
        // hold the second guest.
        assertTrue(app.waitForText("Room 204 is dirty. Check in anyway?", 3000));
        app.click("Confirm");
        backOnDetailShowing(app, "In house");
        assertTrue(StandInServer.data("orders").contains("Han Mei"));
    }

    @Test
    public void scannedCardFillsTheGuestForm() {
        openCheckIn();
        addGuestForm();
        app.click("perference_scan");
        assertTrue(app.waitForText("tv_take_pickture", 3000));
        app.click("tv_take_pickture");
        assertTrue(app.waitForText("tv_take_photo", 3000));
        app.click("tv_take_photo");
        // If the confirm button has not shown within 3 seconds, the photo button is clicked once
        // more.
        if (!app.waitForText("card_right_tv", 3000)) app.click("tv_take_photo");
        app.click("card_right_tv");
        // The card read fills in this certificate number, and the saved guest shows as Chen Jie.
        assertTrue(app.waitFor(() -> app.top() instanceof AddOrEditCheckInPeopleActivity && app.has("440100199001010011"), 5000));
        fill("item_tel", "13800138000");
        app.click("tv_save");
        assertTrue(app.waitFor(() -> app.top() instanceof HandleCheckInActivity && app.has("Chen Jie"), 3000));
    }

    @Test
    public void guestPreferencesAreEditedFromTheGuestForm() {
        openCheckIn();
        addGuestForm();
        // The certificate number is filled before the preferences are opened, and after
        // confirming, the server's hobbies data must contain it.
        fill("item_id_no", "440100199202020022");
        app.click("item_hobby");
        assertTrue(app.waitForText("High floor", 5000));
        app.click("High floor");
        app.click("bottom_confirm");
        assertTrue(app.waitFor(() -> app.top() instanceof AddOrEditCheckInPeopleActivity && app.has("High floor"), 5000));
        assertTrue(StandInServer.data("hobbies").contains("440100199202020022"));
        fill("item_name", "Li Lei");
        fill("item_tel", "13800138000");
        app.click("tv_save");
        assertTrue(app.waitFor(() -> app.top() instanceof HandleCheckInActivity && app.has("Li Lei"), 3000));
        app.click("Done");
        backOnDetailShowing(app, "In house");
        assertTrue("the guest's preferences on the detail: " + app.texts(), app.has("High floor"));
    }
}
