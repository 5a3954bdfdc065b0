/*
 * Exercises SMS-code login. sendCode switches the login screen to the code form, requests a code,
 * and waits until StandInServer holds it and the send button shows its first countdown tick. One
 * test lets another tick pass and logs in with the received code. The other submits a code the
 * server refuses and checks the toast and the button's reset label.
 */
package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SMS login: send a code (60 s countdown on the button), log in with it; a wrong code frees the button. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    private static final String NAME = "86-" + AppDriver.PHONE;
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Reads getmsg_tv's current text, which the countdown rewrites on each tick.
     */
    private String label() {
        return ((TextView) app.find("getmsg_tv")).getText().toString();
    }

    private void sendCode() {
        app.toLogin();
        app.click("verify_tv");
        app.type("lvy_et_phone", AppDriver.PHONE);
        app.click("getmsg_tv");
        assertTrue(app.waitFor(() -> StandInServer.smsCode(NAME) != null, 5000));
        // "59 s" is the first tick's label, so seeing it proves the countdown started.
        assertTrue(label(), app.waitFor(() -> label().equals("59 s"), 2000));
    }

    @Test
    public void codeCountsDownAndLogsIn() {
        sendCode();
        // One more second gives "58 s"; 2.5 s leaves room because settle keeps the looper's clock
        // in step with real time.
        assertTrue(label(), app.waitFor(() -> label().equals("58 s"), 2500));
        app.type("verify_clearedittext", StandInServer.smsCode(NAME));
        // iv_check is clicked before logging in, as AppDriver.logIn also does.
        app.click("iv_check");
        app.click("lvy_btn_login");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("HomeActivity"), 10000));
    }

    @Test
    public void wrongCodeShowsServerMessageAndFreesSendButton() {
        sendCode();
        app.type("verify_clearedittext", "0000");
        app.click("iv_check");
        app.click("lvy_btn_login");
        assertTrue(app.waitFor(() -> app.toast() != null, 5000));
        assertEquals("The verification code is wrong or has expired", app.toast());
        // After the refusal the button leaves the countdown and offers a fresh send.
        assertEquals("Get code again", label());
    }
}
