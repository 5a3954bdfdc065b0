/*
 * Drives the forgot-password flow through AppDriver: from login, through the phone step, the
 * SMS-code step and the confirm step, reading the code that StandInServer records under NAME.
 * toNewPassword brings a test to the confirm screen. From there, matching passwords return to
 * login and the new one signs in, while mismatched ones leave the server's users data as it was. A
 * refused code keeps the code step open.
 */
package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: phone, SMS code, new password twice; then back at login, where the new password works. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * StandInServer keys the SMS codes it sends by this name, "86-" followed by the phone typed
     * into the form.
     */
    private static final String NAME = "86-" + AppDriver.PHONE;
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Polls through app.waitFor, which runs the main looper between checks: true once the top
     * activity's simple class name equals screen, false after 5 s.
     */
    private boolean on(String screen) {
        return app.waitFor(() -> app.top().getClass().getSimpleName().equals(screen), 5000);
    }

    private void toNewPassword() {
        // The phone is typed on the login screen before forget_pwd_tv is clicked, and complete_btn
        // on the phone step then requests the code.
        app.toLogin();
        app.type("lvy_et_phone", AppDriver.PHONE);
        app.click("forget_pwd_tv");
        assertTrue(on("LoginForgetPwdPhoneActivity"));
        app.click("complete_btn");
        assertTrue(on("LoginForgetPwdCodeActivity"));
        // The code arrives asynchronously, so waiting until the server holds it keeps the next
        // line from typing null.
        assertTrue(app.waitFor(() -> StandInServer.smsCode(NAME) != null, 5000));
        app.type("content_et", StandInServer.smsCode(NAME));
        app.click("complete_btn");
        assertTrue(on("LoginForgetPwdConfirmActivity"));
    }

    @Test
    public void threeStepsSetTheNewPassword() {
        toNewPassword();
        app.type("confirm_pwd_et", "NewPass99");
        app.type("confirm_two_pwd_et", "NewPass99");
        app.click("complete_btn");
        assertTrue(on("LoginActivity"));
        // The captcha is passed along, but logIn types it only when the captcha field is shown.
        app.logIn(AppDriver.PHONE, "NewPass99", StandInServer.captcha());
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("HomeActivity"), 10000));
    }

    @Test
    public void differentPasswordsAreRefused() {
        toNewPassword();
        app.type("confirm_pwd_et", "NewPass99");
        app.type("confirm_two_pwd_et", "NewPass98");
        app.click("complete_btn");
        assertEquals("The two passwords differ", app.toast());
        // A refused submission must not change the server: the users data still holds the old
        // password, AppDriver.PASSWORD.
        assertTrue(StandInServer.data("users").contains("\"password\":\"Hotel2024\""));
    }

    @Test
    public void wrongCodeStaysOnTheCodeStep() {
        app.toLogin();
        app.type("lvy_et_phone", AppDriver.PHONE);
        app.click("forget_pwd_tv");
        app.click("complete_btn");
        assertTrue(on("LoginForgetPwdCodeActivity"));
        app.type("content_et", "0000");
        app.click("complete_btn");
        // The server's answer comes later, so the test waits for a toast before reading it. The
        // last assert then shows that no step was taken.
        assertTrue(app.waitFor(() -> app.toast() != null, 5000));
        assertEquals("The verification code is wrong or has expired", app.toast());
        assertEquals("LoginForgetPwdCodeActivity", app.top().getClass().getSimpleName());
    }
}
