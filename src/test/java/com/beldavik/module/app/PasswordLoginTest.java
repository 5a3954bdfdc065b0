/*
 * Drives login through AppDriver against StandInServer: a sign-in that reaches HomeActivity, a
 * wrong password that stays on LoginActivity and shows the server's message as a toast, and a
 * stored last phone number with a country prefix shown again on the login screen.
 */
package com.beldavik.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.login.activity.LoginActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.db.UserCenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh start: splash, consent, guide, password login with the sample PMS user, Home. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    /**
     * A fresh AppDriver rule for each test.
     */
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void signsInToHome() {
        assertEquals(HomeActivity.class, app.signIn().getClass());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        app.toLogin();
        // The captcha comes from StandInServer, so only the password is wrong.
        app.logIn(AppDriver.PHONE, "wrong", StandInServer.captcha());
        // Polls for up to 5000 ms; the screen's texts are the failure message.
        assertTrue(app.texts().toString(), app.waitFor(() -> "Wrong phone number or password".equals(String.valueOf(app.toast())), 5000));
        assertEquals(LoginActivity.class, app.top().getClass());
    }

    @Test
    public void restoresALongLastPhoneOfAnotherCountry() {
        // Stored before the login screen opens; "44" before the dash should show as "+44" and the
        // rest as the number.
        UserCenter.getInstance(app.app).setLastTimePhone("44-791112345678");
        app.toLogin();
        assertTrue(app.texts().toString(), app.has("+44") && app.has("791112345678"));
    }
}
