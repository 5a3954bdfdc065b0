package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldavik.testing.AppDriver;
import com.ixdarex.common.utils.MultiLanguageUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language dialog on the login screen: choosing Chinese restarts login in Chinese. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {
    @Rule public final AppDriver app = new AppDriver();

    @After
    public void backToEnglish() {
        MultiLanguageUtil.getInstance().updateLanguage("en-US");
    }

    @Test
    public void chineseRestartsLogin() {
        Activity login = app.toLogin();
        app.click("login_lang_tv");
        app.click("zh_tv");
        assertTrue(app.waitFor(() -> app.top() != login && app.top().getClass() == login.getClass(), 3000));
        assertNotSame(login, app.top());
        assertEquals("zh-CN", MultiLanguageUtil.getInstance().getLanguageType());
        assertTrue(app.texts().toString(), app.waitForText("中文(简体)", 3000));
    }
}
