/*
 * Drives the live room board through AppDriver. Each test opens the board with openBoard, which
 * waits for room 102 to show, then taps rooms and their operations, the status and room filters,
 * or the search screen. Results are checked through toasts, through which screen is on top and
 * through the locks data StandInServer holds. on and toast wrap the driver's polling wait with a
 * three-second limit, and operate is the shared tap sequence that reaches a room's More panel.
 */
package com.beldavik.xpms.roomstatus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.roomstatus.activity.RealTimeRoomActivity;
import com.beldavik.xpms.roomstatus.activity.RoomManageActivity;
import com.beldavik.xpms.roomstatus.activity.SearchRoomActivity;
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig;

import java.io.ByteArrayInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live room board from the work bench: filters, search, and the operations on a tapped room. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeRoomTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    @Rule public final AppDriver app = new AppDriver();

    private void openBoard() {
        // The config is built from the value signIn returns.
        app.start(new RoomStatusActivityConfig(app.signIn(), 20001, 0));
        // Room 102 being on screen marks the board as loaded.
        assertTrue(app.waitForText("102", 5000));
    }

    private boolean on(Class<?> screen) {
        // Polls up to three seconds for the top activity to be of this class, and returns false
        // rather than failing so that callers make the assert.
        return app.waitFor(() -> screen.isInstance(app.top()), 3000);
    }

    private void toast(String text) {
        // Compares the whole toast text; String.valueOf turns a missing toast into "null", which
        // never matches any expected text.
        assertTrue(app.waitFor(() -> text.equals(String.valueOf(app.toast())), 3000));
    }

    /** Taps a room, opens "More" and clicks one of its operations. */
    private void operate(String room, String operation) {
        app.click(room);
        // Waits for the room's panel to show tv_more before tapping it, then waits for the
        // operation itself to appear.
        assertTrue(app.waitForText("tv_more", 3000));
        app.click("tv_more");
        assertTrue(app.waitForText(operation, 3000));
        app.click(operation);
    }

    @Test
    public void setCleanShowsOnBoard() {
        openBoard();
        operate("102", "Set clean");
        // The same room is set clean and then dirty, and each change is checked by its toast.
        toast("Room set to clean");
        operate("102", "Set dirty");
        toast("Room set to dirty");
    }

    @Test
    public void lockThenUnlock() {
        openBoard();
        operate("101", "Lock");
        // Lock goes through the room manage screen, where the bottom button confirms and returns
        // to the board.
        assertTrue(on(RoomManageActivity.class));
        app.click("tv_bottom_btn");
        assertTrue(on(RealTimeRoomActivity.class));
        toast("Room locked");
        app.click("101");
        assertTrue(app.waitForText("Unlock", 3000));
        // Tapping the locked room offers Unlock, and unlocking must remove the lock on room id
        // 6001 from the server's lock data.
        app.click("tv_unlock");
        toast("Room unlocked");
        assertFalse(StandInServer.data("locks").contains("\"roomId\":6001"));
    }

    @Test
    public void lockReasonIsSentWithoutTrailingComma() {
        openBoard();
        operate("101", "Lock");
        assertTrue(on(RoomManageActivity.class));
        // A reason is picked before confirming, and the stored reason must be exactly that text.
        app.click("Plumbing fault");
        app.click("tv_bottom_btn");
        assertTrue(on(RealTimeRoomActivity.class));
        assertTrue(StandInServer.data("locks"), StandInServer.data("locks").contains("\"reason\":\"Plumbing fault\""));
    }

    /** Picks a photo in the gallery the maintenance screen's chooser opens (camera allowed). */
    private void pickPhoto() {
        // Camera permission is granted first so that tapping the photo area opens the chooser.
        shadowOf(app.app).grantPermissions(Manifest.permission.CAMERA);
        app.click("photo_container");
        // The content resolver serves these bytes for the photo URI, so reading the picked image
        // has data.
        Uri photo = Uri.parse("content://gallery/window.jpg");
        shadowOf(app.app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 0}));
        // Delivers the result to the top activity as if the chooser had returned this URI.
        shadowOf(app.top()).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void maintenanceWithPhotoNeedsOtherReasonThenFinishes() {
        openBoard();
        operate("104", "Maintenance");
        assertTrue(on(RoomManageActivity.class));
        app.click("Other");
        app.click("tv_bottom_btn");
        // With "Other" chosen and no reason typed, submitting is refused with this toast.
        toast("Please enter the other reason");
        app.type("et_reason", "Window broken");
        pickPhoto();
        // submits once the compressed photo is uploaded
        assertTrue(app.waitFor(() -> {
            // Clicks the bottom button on each poll while the manage screen stays open; the wait
            // ends once the board is back on top.
            if (app.top() instanceof RoomManageActivity) app.click("tv_bottom_btn");
            return app.top() instanceof RealTimeRoomActivity;
        }, 5000));
        // The stored lock must carry the typed reason and an image URL ending in a numbered .jpg
        // under /files/.
        assertTrue(StandInServer.data("locks").matches("(?s).*Window broken.*\"imageUrl\":\"http[^\"]*/files/\\d+\\.jpg\".*"));
        operate("104", "Finish maintenance");
        // Finishing maintenance removes that lock entry from the server data.
        assertTrue(app.waitFor(() -> !StandInServer.data("locks").contains("Window broken"), 3000));
    }

    @Test
    public void statusFilterShowsOnlyVacantDirtyRooms() {
        openBoard();
        app.click("rl_room_status");
        assertTrue(app.waitForText("Vacant dirty", 3000));
        app.click("Vacant dirty");
        // With the filter on, 101 disappears, while 102, 104 and 301 stay and 201 is hidden.
        assertTrue(app.waitFor(() -> !app.has("101"), 3000));
        assertTrue(app.has("102") && app.has("104") && app.has("301") && !app.has("201"));
        // the legend behind the question icon: one entry per status and mark, none for group rooms here
        app.click("iv_question");
        assertTrue(app.texts().toString(), app.waitForText("Vacant clean", 3000));
        assertTrue(app.texts().toString(), app.has("Vacant clean") && app.has("Locked") && app.has("Owing") && !app.has("Group"));
        app.click("iv_close");
        // Closing the legend removes its title from the screen.
        assertFalse(app.has("Room status legend"));
    }

    @Test
    public void roomTypeAndFloorFilter() {
        openBoard();
        app.click("rl_room_filter");
        assertTrue(app.waitForText("3F", 3000));
        // Two room types and floor 3F are chosen and applied with the right bottom button, which
        // leaves 301 and hides 101 and 201.
        app.click("Standard Twin");
        app.click("Harbour Suite");
        app.click("3F");
        app.click("tv_bottom_right");
        assertTrue(app.waitFor(() -> !app.has("101"), 3000));
        assertTrue(app.has("301") && !app.has("201"));
    }

    @Test
    public void searchFindsRoomsAndRefusesEmptyKeyword() {
        openBoard();
        app.click("iv_search");
        assertTrue(on(SearchRoomActivity.class));
        // An empty keyword is refused with a toast before any search runs.
        app.click("tv_search");
        toast("Please enter a keyword");
        // The keyword "20" must match 201 and 204 but not 101.
        app.type("et_search", "20");
        app.click("tv_search");
        assertTrue(app.waitForText("204", 3000));
        assertTrue(app.has("201") && !app.has("101"));
    }

    @Test
    public void searchWithoutMatchShowsNoRooms() {
        openBoard();
        app.click("iv_search");
        assertTrue(on(SearchRoomActivity.class));
        app.type("et_search", "20");
        app.click("tv_search");
        assertTrue(app.waitForText("204", 3000));
        app.type("et_search", "999");
        app.click("tv_search");
        RecyclerView list = (RecyclerView) app.find("rv_room_search");
        // With no match, the check is on the adapter holding zero items rather than on any text.
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 0, 3000));
    }
}
