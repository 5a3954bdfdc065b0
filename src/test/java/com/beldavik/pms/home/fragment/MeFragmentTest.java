package com.beldavik.pms.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavik.pms.home.activity.AccountManageActivity;
import com.beldavik.pms.home.activity.EditInformationActivity;
import com.beldavik.pms.home.activity.MessageSettingsActivity;
import com.beldavik.pms.home.activity.MyInformationActivity;
import com.beldavik.pms.home.activity.ResetPwdActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab: profile edit, cache, message settings, password change, WeChat binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Signs in, opens the Me tab and waits for the logout button, so every test starts on a fully
     * shown Me page.
     */
    private void openMe() {
        app.signIn();
        app.click("mine_tab");
        assertTrue(app.waitFor(() -> app.has("exit_btn"), 5000));
    }

    @Test
    public void clearingCacheShowsZero() {
        openMe();
        app.click("clear_cache_pl");
        assertEquals("Cache cleared", String.valueOf(app.toast()));
        // The cache size text must drop to 0.0Kb right after the toast, with no wait.
        assertTrue(app.has("0.0Kb"));
    }

    @Test
    public void masterSwitchTurnsAllNoticesOff() {
        openMe();
        app.click("massage_setup_pl");
        assertTrue(app.waitFor(() -> app.top() instanceof MessageSettingsActivity && app.has("Order updates"), 5000));
        app.click("sys_sw_daily_mode");
        // With the master switch off, no stored notice setting may still hold the quoted value
        // "1".
        assertTrue(app.waitFor(() -> !StandInServer.data("noticeSettings").contains("\"1\""), 5000));
    }

    @Test
    public void changedPasswordLogsOut() {
        openMe();
        app.click("account_safe_pl");
        assertTrue(app.waitFor(() -> app.top() instanceof AccountManageActivity, 5000));
        app.click("pwd_rl");
        assertTrue(app.waitFor(() -> app.top() instanceof ResetPwdActivity, 5000));
        // A wrong old password with a matching new pair must be refused with a toast and must not
        // log out.
        app.type("start_et_pwd", "Wrong2024");
        app.type("new_et_pwd", "Harbour2025");
        app.type("new_again_et_pwd", "Harbour2025");
        app.click("complete_tv");
        assertTrue(app.waitFor(() -> "The old password is wrong".equals(String.valueOf(app.toast())), 5000));
        // Only the old password is typed again, so the two new-password fields must keep their
        // text from the first try.
        app.type("start_et_pwd", "Hotel2024");
        app.click("complete_tv");
        // The login phone field appearing shows that the successful change ended the session.
        assertTrue(app.waitFor(() -> app.has("lvy_et_phone"), 10000));
        assertTrue(StandInServer.data("users").contains("\"password\":\"Harbour2025\""));
    }

    @Test
    public void profileEditIsReadBack() {
        openMe();
        app.click("user_icon");
        assertTrue(app.waitFor(() -> app.top() instanceof MyInformationActivity && app.has("Wang Fang") && app.has("Female"), 5000));
        app.click("edit_information_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof EditInformationActivity, 5000));
        // An address with no at-sign must be refused by the save with a toast.
        app.type("email_tv", "wang.example");
        app.click("save_tv");
        assertEquals("Invalid email", String.valueOf(app.toast()));
        app.type("email_tv", "fang@harbourview.example");
        app.type("real_name_tv", "Wang Li");
        app.click("save_tv");
        // Both the name and the email must come back on the information screen, which shows the
        // save went through.
        assertTrue(app.waitFor(() -> app.top() instanceof MyInformationActivity && app.has("Wang Li") && app.has("fang@harbourview.example"), 5000));
    }

    @Test
    public void idCardEndingInXIsSaved() {
        openMe();
        app.click("user_icon");
        assertTrue(app.waitFor(() -> app.top() instanceof MyInformationActivity && app.has("Wang Fang"), 5000));
        app.click("edit_information_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof EditInformationActivity, 5000));
        // An 18-character id ending in the letter X must be accepted and stored exactly as typed.
        app.type("id_card_tv", "11010519491231002X");
        app.click("save_tv");
        assertTrue(app.waitFor(() -> StandInServer.data("users").contains("\"identityCard\":\"11010519491231002X\""), 5000));
    }

    @Test
    public void logOutAfterConfirmReturnsToLogin() {
        openMe();
        app.click("exit_btn");
        // Cancel must leave the user signed in, so the login field stays absent.
        app.click("Cancel");
        assertFalse(app.has("lvy_et_phone"));
        app.click("exit_btn");
        app.click("OK");
        assertTrue(app.waitFor(() -> app.has("lvy_et_phone"), 10000));
    }

    @Test
    public void weChatBindsAndUnbinds() {
        openMe();
        app.click("account_safe_pl");
        assertTrue(app.waitForText("Bind", 5000));
        // WeChat's answer to the auth request, as its entry activity hands it on
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = "wx-new-code";
        resp.state = "wechat_sdk_xpms";
        org.greenrobot.eventbus.EventBus.getDefault().post(resp);
        // The page must switch to Unbind, and the server's stored user must hold the new code.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Unbind") && StandInServer.data("users").contains("wx-new-code"), 5000));
        // Tapping the WeChat row and then Unbind must remove the code from the server and show
        // Bind again.
        app.click("wechat_rl");
        app.click("Unbind");
        assertTrue(app.waitFor(() -> app.has("Bind") && !StandInServer.data("users").contains("wx-new-code"), 5000));
    }
}
