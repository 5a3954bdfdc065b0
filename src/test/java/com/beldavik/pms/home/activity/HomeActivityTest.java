package com.beldavik.pms.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.beldavik.module.app.PushPopActivity;

import com.beldavik.pms.home.activity.crs.CRSMainActivity;
import com.beldavik.pms.home.activity.crs.GroupChooseActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home (and CRS home): tabs, owner summary, hotel switch, service reminder, night audit, home page modules, push tap, clipboard share. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void tabsShowTheirPages() {
        app.signIn();
        assertTrue(app.waitForText("Harbour View Hotel", 5000));
        assertTrue("the menu holds the owner node", app.waitFor(() -> app.has("owner_tab"), 5000));
        // Each pair is a tab's view id and a view that only that tab's page shows. A fresh array
        // is bound to p on each pass, so the lambda reads the pair of its own pass.
        String[][] pages = {{"msg_tab", "notice_tab_tv"}, {"work_tab", "rv_quick_area"}, {"mine_tab", "exit_btn"}, {"owner_tab", "adr_tv"}, {"home_tab", "ll_quick"}};
        for (String[] p : pages) {
            app.click(p[0]);
            assertTrue(p[0] + " shows " + p[1], app.waitFor(() -> app.has(p[1]), 5000));
        }
        app.click("owner_tab");
        // The expected texts are formatted amounts, so the app must turn the server's cent values
        // into yuan with two decimals and thousands separators.
        assertTrue("owner summary, money in cents", app.waitFor(() -> app.has("68.75%") && app.has("¥433.80"), 5000));
        assertTrue("the wallet node brings the balance and the withdrawable amount", app.waitFor(() -> app.has("¥12,500.00") && app.has("¥10,000.00"), 5000));
    }

    @Test
    public void expiringServiceOffersUnpaidRenewal() {
        app.signIn();
        assertTrue("state 4 reminds of the stop date", app.waitForText("Renew now", 5000));
        app.click("Renew now");
        // Following the reminder must open the protocol screen by its class name.
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("PopProtocolActivity"), 5000));
        // The hotel's service state is still 4 afterwards, so opening the reminder alone does not
        // renew the service on the server.
        assertTrue(StandInServer.data("hotels").contains("\"systemServiceState\":4"));
    }

    /** The owner of two hotels signs in and picks this one in the chooser, which opens its Home. */
    private void ownerPicks(String hotel) {
        app.toLogin();
        app.logIn("13800000004", "Owner2024", StandInServer.captcha());
        assertTrue(app.waitFor(() -> app.top() instanceof HotelChooseActivity && app.has(hotel), 10000));
        app.click(hotel);
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity && app.has(hotel), 10000));
    }

    @Test
    public void pickingAHotelSwitchesHome() {
        app.toLogin();
        app.logIn("13800000004", "Owner2024", StandInServer.captcha());
        // This owner has two hotels and no chosen hotel, so login must stop at the chooser and not
        // go to Home.
        assertTrue("two hotels and none chosen open the chooser", app.waitFor(() -> app.top() instanceof HotelChooseActivity, 10000));
        assertTrue(app.waitForText("Harbour View Hotel", 5000));
        // The filter must drop Harbour View Hotel and keep Riverside Inn, so the search is applied
        // to the list and not only shown in the field.
        app.type("hotel_search", "River");
        assertTrue(app.waitFor(() -> app.has("Riverside Inn") && !app.has("Harbour View Hotel"), 5000));
        app.click("Riverside Inn");
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity && app.has("Riverside Inn"), 10000));
        // Reads the income field directly and waits for exactly ¥0.00, the value the test expects
        // once Home has loaded the picked hotel's own figures.
        assertTrue("today's figures are the hotel's own", app.waitFor(() -> "¥0.00".equals(String.valueOf(((TextView) app.find("income_tv")).getText())), 5000));
        app.click("title_tv");
        // "River", typed in the earlier search, must come back as a history entry when the chooser
        // is reopened from the title.
        assertTrue("the search is kept as a history chip", app.waitFor(() -> app.top() instanceof HotelChooseActivity && app.has("River"), 5000));
    }

    @Test
    public void backKeyLeavesTheChooserOnceAHotelIsSet() {
        ownerPicks("Riverside Inn");
        app.click("title_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof HotelChooseActivity, 5000));
        // A down event followed by an up event forms a full back press, which the platform needs
        // before it handles the key. Home must then be on top, because a hotel is already set.
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity, 5000));
    }

    @Test
    public void nightAuditCodeOnRefreshShowsProgress() {
        app.signIn();
        // The wait's result is not checked, so the test goes on even if the prompt never shows.
        // Clicking it clears the prompt before the refresh.
        app.waitForText("Got it", 5000);
        app.click("Got it");
        StandInServer.respond("api/app/night_audit/task/get_task_result.json",
                "{\"data\":{\"hotelId\":20001,\"state\":2,\"flowType\":1,\"estimatedTime\":\"2030-01-01 00:00:00\"}}");
        // the server answers any call with 350025 while its night audit runs
        StandInServer.respond("api/app/homepage/todo/event.json", "{\"code\":350025,\"msg\":\"Night audit in progress\"}");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) app.find("refreshLayout")).autoRefresh();
        // The failure message is the list of texts on screen, so a failed wait shows what was
        // visible instead.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("nc_state_tv"), 10000));
        assertTrue(String.valueOf(((TextView) app.find("nc_hotel_name_tv")).getText()).contains("Harbour View Hotel"));
    }

    @Test
    public void homePageShowsPermittedModulesAndTileOpensList() {
        app.signIn();
        assertTrue(app.waitForText("Arriving today", 5000));
        assertTrue("key actions", app.has("key_word_view"));
        assertTrue("today overview", app.has("today_see_view"));
        // The pattern accepts one to three digits, then an optional one or two decimals, then a
        // percent sign. For example "68.75%" passes, while "0.6875" or "68.755%" fails.
        assertTrue("occupancy, a fraction, shown as a percent", String.valueOf(((TextView) app.find("occ_tv")).getText()).matches("\\d{1,3}(\\.\\d{1,2})?%"));
        app.click("Channel orders");
        assertTrue("a tool tile opens its screen", app.waitFor(() -> app.top().getClass().getSimpleName().equals("ChannelOrderListActivity"), 5000));
        // The opened screen is finished and the test waits briefly, so Home is on top again before
        // the next tile is clicked.
        app.top().finish();
        app.settle(300);
        app.click("Arriving today");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("GuestListActivity"), 5000));
        app.top().finish();
        app.settle(300);
        app.click("Review reply");
        assertTrue("a key action opens its page", app.waitFor(() -> app.top().getClass().getSimpleName().equals("LyFlutterActivity"), 5000));
    }

    @Test
    public void groupUserOnCrsHomeChoosesGroupAndSwitchesToPms() {
        app.toLogin();
        app.logIn("13800000002", "Group2024", StandInServer.captcha());
        assertTrue(app.waitFor(() -> app.top() instanceof CRSMainActivity, 10000));
        assertTrue("the group is the header", app.waitForText("Harbour Hotels Group", 5000));
        // today's sales of the group's two hotels: 4 nights of 9 rooms for ¥1,702.00, money in cents
        assertTrue("the boards load", app.waitFor(() -> app.has("44.44") && app.has("425.50"), 5000));
        // In the check above, 44.44 is 4 of 9 rooms as a percent, and 425.50 is ¥1,702.00 divided
        // by 4 nights. The symbol field must show the group's currency sign.
        assertEquals("the group's currency on first sign-in", "¥", String.valueOf(((TextView) app.find("adr_symbol_tv")).getText()));
        app.click("title_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof GroupChooseActivity && app.has("Riverside Partners"), 5000));
        app.type("hotel_search", "river");
        assertTrue("the search keeps matching groups", app.waitFor(() -> !app.has("Harbour Hotels Group") && app.has("Riverside Partners"), 5000));
        app.click("Riverside Partners");
        assertTrue(app.waitFor(() -> app.top() instanceof CRSMainActivity, 5000));
        // The wait gives the new group's boards time to load before the title and the figures are
        // read.
        app.settle(1500);
        assertEquals("the pick sticks", "Riverside Partners", String.valueOf(((TextView) app.find("title_tv")).getText()));
        // The old group's occupancy must be gone after the switch.
        assertFalse("the boards are the new group's", app.has("44.44"));
        app.click("crs_mine_tab");
        assertTrue("PMS and CRS user: the switch names PMS", app.waitForText("PMS", 5000));
        app.click("change_system_rl");
        // The switch from the CRS "mine" tab must lead to the hotel chooser, because this user has
        // no hotel chosen yet.
        assertTrue("no hotel chosen yet", app.waitFor(() -> app.top() instanceof HotelChooseActivity && app.has("Riverside Inn"), 10000));
        app.click("Riverside Inn");
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity && app.has("Riverside Inn") && app.has("home_tab"), 10000));
    }

    @Test
    public void pushTapOpensItsChannelOrder() {
        app.signIn();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("clickAction", "12");
        extra.put("businessId", "20001");
        extra.put("content", "{\"channelCode\":\"CTRIP\",\"orderNo\":\"CT1001\"}");
        // The push extras carry clickAction 12, the business id and a JSON content holding the
        // channel and the order number. The tap must end on the channel order screen showing order
        // CT1001.
        app.start(new Intent(app.app, PushPopActivity.class).putExtra("title", "New order").putExtra("summary", "CT1001").putExtra("extra", extra));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top().getClass().getSimpleName().equals("ChannelOrderActivity") && app.has("CT1001"), 10000));
    }

    @Test
    public void sharedTextOnTheClipboardSwitchesToItsHotel() {
        ownerPicks("Harbour View Hotel");
        ClipboardManager cm = (ClipboardManager) app.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts text on the clipboard that names a different hotel from the one just picked.
        cm.setPrimaryClip(ClipData.newPlainText("", "Order CT1002 at Riverside Inn, open it in the app: XP-8F3K2Q"));
        // Leaving the app and coming back is what makes the app read the clip.
        app.leaveAndReturn();
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Riverside Inn") && app.has("notice_tab_tv"), 5000));
        // The hotel stored as the login hotel must now have id 20002.
        assertEquals(20002L, com.ixdarex.common.db.UserCenter.getInstance(app.app).getLoginHotelBean().id);
        // After the clip is handled, the first item's text must be empty, so returning to the app
        // again does not switch hotels a second time.
        assertEquals("the clip is read once", "", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
    }
}
