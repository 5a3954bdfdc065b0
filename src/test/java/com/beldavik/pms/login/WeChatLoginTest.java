/*
 * Simulates WeChat sign-in without the WeChat app: answer posts a SendAuth.Resp carrying an auth
 * code on the default EventBus. Three cases are covered. The WeChat button is refused until the
 * agreement is ticked. A code that StandInServer treats as bound goes straight to Home. An unbound
 * code first binds a phone by SMS code, then reaches Home and leaves the code stored on the user.
 */
package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat login: the WeChat app's auth answer arrives on EventBus as SendAuth.Resp, as the code expects it. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Only code is filled in; the response is posted to the default bus the app's code listens on.
     */
    private void answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        EventBus.getDefault().post(resp);
    }

    private boolean on(String screen) {
        // 10 s, because reaching Home takes server round trips.
        return app.waitFor(() -> app.top().getClass().getSimpleName().equals(screen), 10000);
    }

    @Test
    public void needsTheAgreementTicked() {
        app.toLogin();
        // iv_check was never clicked, so the button shows the agreement toast instead of starting
        // WeChat.
        app.click("iv_login_wechat");
        assertEquals("Please agree to the Privacy Policy and the Service Agreement first", app.toast());
    }

    @Test
    public void boundAccountSignsIn() {
        app.toLogin();
        // Posted after toLogin, while the login screen is on top.
        answer("wx-bound-code");
        assertTrue(on("HomeActivity"));
    }

    @Test
    public void unboundAccountBindsAPhoneThenSignsIn() {
        app.toLogin();
        answer("wx-new-code");
        assertTrue(on("FederatedLoginActivity"));
        app.type("lvy_et_phone", AppDriver.PHONE);
        app.click("getmsg_tv");
        assertTrue(app.waitFor(() -> StandInServer.smsCode("86-" + AppDriver.PHONE) != null, 5000));
        app.type("verify_clearedittext", StandInServer.smsCode("86-" + AppDriver.PHONE));
        app.click("lvy_btn_login");
        assertTrue(on("HomeActivity"));
        // The users data must now link this WeChat code to the account that bound the phone.
        assertTrue(StandInServer.data("users").contains("\"wechatCode\":\"wx-new-code\""));
    }
}
