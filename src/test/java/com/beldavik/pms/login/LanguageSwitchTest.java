package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.utils.MultiLanguageUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language dialog on the login screen: choosing Chinese restarts login in Chinese (and Home's server-named modules come in Chinese), choosing English restarts it in English. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {
    @Rule public final AppDriver app = new AppDriver();

    @After
    public void backToEnglish() {
        MultiLanguageUtil.getInstance().updateLanguage("en-US");
    }

    @Test
    public void chineseRestartsLoginInChineseAndEnglishBack() {
        Activity login = app.toLogin();
        app.click("login_lang_tv");
        app.click("zh_tv");
        assertTrue(app.waitFor(() -> app.top() != login && app.top().getClass() == login.getClass(), 3000));
        assertNotSame(login, app.top());
        assertEquals("zh-CN", MultiLanguageUtil.getInstance().getLanguageType());
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("中文(简体)") && app.has("欢迎使用 XPMS") && app.has("登录"), 3000));
        // signed in, Home's module titles come from the server in the language the app sends; then log out to login
        app.logIn(AppDriver.PHONE, AppDriver.PASSWORD, StandInServer.captcha());
        assertTrue(app.texts().toString(), app.waitForText("关键行动", 10000));
        app.click("mine_tab");
        app.click("exit_btn");
        app.click("yes_tv");
        assertTrue(app.waitForText("login_lang_tv", 5000));
        Activity chinese = app.top();
        app.click("login_lang_tv");
        app.click("eng_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() != chinese && app.has("Welcome to XPMS") && app.has("Log in"), 3000));
        assertEquals("en-US", MultiLanguageUtil.getInstance().getLanguageType());
    }
}
