package com.beldavik.pms.home.fragment;

import static org.junit.Assert.assertTrue;

import com.beldavik.pms.home.activity.ChatDetailActivity;
import com.beldavik.pms.home.activity.OrderDynamicActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: a notice opened is marked read; a channel chat opens its dialog and sends. */
@RunWith(RobolectricTestRunner.class)
public class MessageNewFragmentTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void openingAnOrderNoticeMarksItRead() {
        app.signIn();
        app.click("msg_tab");
        app.click("notice_tab_tv");
        assertTrue(app.waitForText("Order updates", 5000));
        app.click("Order updates");
        assertTrue(app.waitFor(() -> app.top() instanceof OrderDynamicActivity && app.has("New booking LO8002 from Phone"), 5000));
        app.click("New booking LO8002 from Phone");
        assertTrue(app.waitFor(() -> StandInServer.data("messages").matches(".*\"id\":11,[^}]*\"readFlag\":1.*"), 5000));
    }

    @Test
    public void chatOpensItsDialogAndSends() {
        app.signIn();
        app.click("msg_tab");
        assertTrue(app.waitForText("Can I check in early?", 5000));
        app.click("Can I check in early?");
        assertTrue(app.waitFor(() -> app.top() instanceof ChatDetailActivity && app.has("CT123456"), 5000));
        app.type("et_search", "Yes, from 12:00");
        app.click("tv_send");
        assertTrue(app.waitFor(() -> StandInServer.data("dialogMessages").contains("Yes, from 12:00"), 5000));
    }
}
