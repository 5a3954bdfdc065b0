package com.beldavik.xpms.forwardroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity;
import com.beldavik.xpms.roomstatus.activity.RoomManageActivity;
import com.ixdarex.core.protocol.workBench.ForwardRoomStateActivityConfig;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forward room grid from the work bench: daily stock, and a lock from a room's operations. */
@RunWith(RobolectricTestRunner.class)
public class ForwardRoomStateTest {
    @Rule public final AppDriver app = new AppDriver();

    /** The free-room count under the business date's column head. */
    private String todayStock() {
        List<String> texts = app.texts();
        return texts.get(texts.indexOf("Business date") + 2);
    }

    @Test
    public void lockFromGridTakesTodaysStock() {
        app.start(new ForwardRoomStateActivityConfig(app.signIn(), 20001));
        assertTrue(app.waitForText("Standard Twin", 5000));
        assertEquals("5 rooms", todayStock());
        app.click("101");
        assertTrue(app.waitForText("Lock", 3000));
        app.click("Lock");
        assertTrue(app.waitFor(() -> app.top() instanceof RoomManageActivity, 3000));
        app.click("tv_bottom_btn");
        assertTrue(app.waitFor(() -> app.top() instanceof ForwardRoomStateActivity, 3000));
        assertEquals("Room locked", String.valueOf(app.toast()));
        assertTrue(StandInServer.data("locks").contains("\"roomId\":6001"));
        assertTrue(app.waitFor(() -> "4 rooms".equals(todayStock()), 3000));
    }
}
