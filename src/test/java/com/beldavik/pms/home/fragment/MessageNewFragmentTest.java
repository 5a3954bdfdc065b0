package com.beldavik.pms.home.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.beldavik.pms.home.activity.ChatDetailActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.activity.OrderDynamicActivity;
import com.beldavik.pms.home.activity.SystemNoticeActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.bean.message.MessageSystemNoticeBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: a notice opened is marked read and the counts follow; a system notice keeps its HTML links; a channel chat opens its dialog, sends and takes a quick reply; guest IM and the message connection over STOMP. */
@RunWith(RobolectricTestRunner.class)
public class MessageNewFragmentTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void openingAnOrderNoticeMarksItReadAndLowersTheCounts() {
        app.signIn();
        app.click("msg_tab");
        app.click("notice_tab_tv");
        assertTrue(app.waitForText("Order updates", 5000));
        // The notices tab's unread count starts at 6; once one notice is opened it must read 5
        // when the test is back on Home.
        assertTrue(app.waitFor(() -> "6".equals(String.valueOf(((TextView) app.find("notice_un_read_num")).getText())), 5000));
        app.click("Order updates");
        assertTrue(app.waitFor(() -> app.top() instanceof OrderDynamicActivity && app.has("New booking LO8002 from Phone"), 5000));
        app.click("New booking LO8002 from Phone");
        // The pattern needs an object with id 11 that also has readFlag 1 before any closing
        // brace. That keeps the match inside that one message and not in a neighbouring one.
        assertTrue(app.waitFor(() -> StandInServer.data("messages").matches(".*\"id\":11,[^}]*\"readFlag\":1.*"), 5000));
        // an in-store booking: the guest list finds it
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof com.beldavik.xpms.guestlist.activity.GuestListActivity && app.has("Anna Smith"), 5000));
        while (!(app.top() instanceof HomeActivity)) app.back();
        assertTrue(app.waitFor(() -> "5".equals(String.valueOf(((TextView) app.find("notice_un_read_num")).getText())), 5000));
    }

    @Test
    public void systemNoticeKeepsItsHtmlLink() {
        // Needs no sign-in: the notice is passed straight to the screen as an extra.
        MessageSystemNoticeBean notice = new MessageSystemNoticeBean();
        notice.setContent("Read <a href=\"https://example.com/x\">details</a>.");
        app.start(new Intent(app.app, SystemNoticeActivity.class).putExtra("MESSAGE_NOTICE", notice));
        // The content field's text must be a Spanned holding a URLSpan with the link's address, so
        // the HTML was parsed and not shown as raw tags.
        Spanned text = (Spanned) ((TextView) app.find("tv_content")).getText();
        assertTrue(Arrays.stream(text.getSpans(0, text.length(), URLSpan.class)).anyMatch(s -> s.getURL().equals("https://example.com/x")));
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
        // Some text on screen must start with "Hotel service", which marks the hotel's side of the
        // conversation.
        assertTrue("the hotel's own message: " + app.texts(), app.texts().stream().anyMatch(t -> t.startsWith("Hotel service")));
        // Opening the quick reply panel and picking a reply must put that reply's text into the
        // input field.
        app.click("iv_chat");
        app.click("Hello, how can we help?");
        assertTrue("a quick reply fills the input", app.waitFor(() -> String.valueOf(((TextView) app.find("et_search")).getText()).equals("Hello, how can we help?"), 5000));
        while (!(app.top() instanceof HomeActivity)) app.back();
        // Back on Home, the chat's preview must have changed to the sent reply, so the old message
        // is gone from the list.
        assertTrue("the reply tops its chat: " + app.texts(), app.waitFor(() -> app.has("Yes, from 12:00") && !app.has("Can I check in early?"), 5000));
    }

    @Test
    public void guestImChatShowsHistorySendsAndReceives() {
        app.signIn();
        app.click("msg_tab");
        assertTrue(app.waitForText("Yes, breakfast is served from 7:00 to 10:00.", 5000));
        List<String> chats = app.texts();
        // The text just before the last message in the chats list is taken as that chat's listed
        // time. This relies on the list showing the time right before the message.
        String listed = chats.get(chats.indexOf("Yes, breakfast is served from 7:00 to 10:00.") - 1);
        app.click("Yes, breakfast is served from 7:00 to 10:00.");
        assertTrue("history, newest last", app.waitFor(() -> app.top() instanceof ChatDetailActivity
                && app.has("Chen Jie 13900000011") && app.has("Yes, breakfast is served from 7:00 to 10:00."), 5000));
        // Some text on the chat screen must end with the time the list showed, so both screens
        // show the same time.
        assertTrue("the time the Chats list showed, " + listed + ": " + app.texts(), app.texts().stream().anyMatch(t -> t.endsWith(listed)));
        // The STOMP connection must have subscribed to a topic containing this prefix before the
        // test sends.
        assertTrue("connected", app.waitFor(() -> StandInServer.stompTopics().toString().contains("/pms/android_b_"), 5000));
        app.type("et_search", "Breakfast is in the lobby");
        app.click("tv_send");
        assertTrue(app.waitFor(() -> StandInServer.data("imRecords").contains("Breakfast is in the lobby"), 5000));
        // The wait runs well past the 2 s after which an unacknowledged send is marked failed, so
        // a missing fail icon means the server acknowledged the message.
        app.settle(4100);
        assertTrue("acknowledged, so not marked failed after 2 s", app.has("Breakfast is in the lobby") && !app.has("iv_send_fail"));
        // The server pushes a message from guest g-7001, which must show up in the open chat.
        StandInServer.guestMessage("g-7001", "Thank you!");
        assertTrue(app.waitForText("Thank you!", 5000));
    }

    @Test
    public void messageConnectionPushRefreshesConversations() {
        app.signIn();
        app.click("msg_tab");
        assertTrue(app.waitForText("Yes, breakfast is served from 7:00 to 10:00.", 5000));
        // The conversation list must be subscribed to the user's topic before the push, or the
        // pushed message would not reach the app.
        assertTrue(app.waitFor(() -> StandInServer.stompTopics().contains("/user/10001/pms"), 5000));
        StandInServer.guestMessage("g-7001", "Is parking free?");
        assertTrue(app.waitForText("Is parking free?", 5000));
    }
}
