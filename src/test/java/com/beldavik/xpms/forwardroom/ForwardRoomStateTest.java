/*
 * Tests the forward room grid. After sign-in and after Home has cached holidays in MMKV, the grid
 * is opened through ForwardRoomStateActivityConfig. One helper reads today's free-room count by
 * its position in the screen texts. Another taps a day cell by sending raw touch events at a
 * computed x. The tests cover locking a room and the count falling by one, an empty operation list
 * clearing the previous room's buttons, filtering and sorting by room type, and a cell with two
 * orders listing both.
 */
package com.beldavik.xpms.forwardroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity;
import com.beldavik.xpms.roomstatus.activity.RoomManageActivity;
import com.ixdarex.common.bean.realroom.RoomOperationBean;
import com.ixdarex.common.customview.CustomTableView;
import com.ixdarex.core.protocol.workBench.ForwardRoomStateActivityConfig;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forward room grid from the work bench: daily stock and holidays, filter and sort, cell operations. */
@RunWith(RobolectricTestRunner.class)
public class ForwardRoomStateTest {
    @Rule public final AppDriver app = new AppDriver();

    private void openGrid() {
        app.signIn();
        // Home caches the holidays the grid's header reads
        assertTrue(app.waitFor(() -> MMKV.defaultMMKV().decodeString("HOLIDAY") != null, 5000));
        // The grid starts only once the cache is filled, so its header can show the holidays.
        app.start(new ForwardRoomStateActivityConfig(app.top(), 20001));
        assertTrue(app.waitForText("Standard Twin", 5000));
    }

    /** The free-room count under the business date's column head. */
    private String todayStock() {
        List<String> texts = app.texts();
        // This depends on text order: the count sits two entries after the label. If the label is
        // absent, indexOf gives -1 and this reads index 1 instead.
        return texts.get(texts.indexOf("Business date") + 2);
    }

    /** Taps a day cell (column 0 is the day before the business date) of a row of the grid. */
    private void tapCell(int row, int column) {
        CustomTableView table = (CustomTableView) app.find("customPanel");
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the row
        // must already be on screen.
        View cells = table.mContentRlv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.container_content_ll);
        // The row is split into 20 equal columns and x is a column's centre. Column 0 gives
        // width*1/40, and column 3 gives width*7/40.
        float x = cells.getWidth() * (2 * column + 1) / 40f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same time and place make a tap. settle gives the resulting dialog
        // time to show.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            cells.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
        }
        app.settle(300);
    }

    @Test
    public void lockFromGridTakesTodaysStock() {
        openGrid();
        assertEquals("4 rooms", todayStock());
        assertTrue("holiday on its date's head", app.has("Harbour Day"));
        app.click("101");
        assertTrue(app.waitForText("Lock", 3000));
        app.click("Lock");
        assertTrue(app.waitFor(() -> app.top() instanceof RoomManageActivity, 3000));
        app.click("tv_bottom_btn");
        assertTrue(app.waitFor(() -> app.top() instanceof ForwardRoomStateActivity, 3000));
        assertEquals("Room locked", String.valueOf(app.toast()));
        // The lock must reach the server, with roomId 6001 in its lock data, and today's count
        // must drop from 4 to 3.
        assertTrue(StandInServer.data("locks").contains("\"roomId\":6001"));
        assertTrue(app.waitFor(() -> "3 rooms".equals(todayStock()), 3000));
    }

    /** Room 101's buttons, then a room whose operation list comes back empty: none of 101's buttons stays to act on it. */
    @Test
    public void emptyOperationsLeaveNoButtonsOfTheLastRoom() {
        openGrid();
        app.click("101");
        assertTrue(app.waitForText("Lock", 3000));
        ((ForwardRoomStateActivity) app.top()).onGetOperationSuccess(new RoomOperationBean());
        // The empty bean is handed straight to the activity. settle lets the views redraw before
        // the check that no Lock button remains.
        app.settle(300);
        assertFalse(app.texts().toString(), app.has("Lock"));
    }

    @Test
    public void filterOneRoomTypeSortedByRoomNumber() {
        openGrid();
        app.click("Room types");
        assertTrue(app.waitForText("By room number", 3000));
        app.click("Deluxe King");
        app.click("By room number");
        app.click("sure_tv");
        // Only Deluxe King rows should remain, so 201 shows and 101 is gone.
        assertTrue(app.waitFor(() -> !app.has("Standard Twin") && app.has("201"), 5000));
        assertFalse(app.has("101"));
    }

    @Test
    public void cellWithTwoOrdersListsBothForDetails() {
        openGrid();
        // Row 3, column 0: the day before the business date, where this row holds two orders.
        tapCell(3, 0);
        assertTrue(app.waitForText("View stay", 3000));
        app.click("View stay");
        assertTrue(app.waitForText("Zhou Min", 3000));
        assertTrue(app.has("Chen Jie"));
        // Choosing one of the two guests opens order LO8006.
        app.click("Zhou Min");
        assertTrue(app.top() + " " + app.texts(), app.waitForText("LO8006", 5000));
    }
}
