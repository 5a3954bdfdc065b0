package com.ixdarex.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** The pay page as the recharge screens open it: when the cashier page redirects back, the app polls the bill's state. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Opens the page, then the cashier H5 redirects to the page's result address, as after paying. */
    private void payAndReturn() {
        app.signIn();
        PayWebActivity.startActivity(app.top(), StandInServer.url() + "h5/cashier.html?isapp=1&walletRedirect=walletRedirectResult",
                1, 2, "", "walletRedirectResult");
        app.settle(300);
        WebView web = (WebView) ((ViewGroup) app.top().findViewById(com.ixdarex.common.R.id.webview)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.url() + "h5/done.html?walletRedirectResult");
    }

    @Test
    public void paidBillShowsTheSuccessDialog() {
        StandInServer.setPaid(true);
        payAndReturn();
        assertTrue(app.texts().toString(), app.waitForText("Received", 8000));
    }

    @Test
    public void unpaidBillSaysSoAfterPolling() {
        payAndReturn();
        assertTrue(String.valueOf(app.toast()), app.waitFor(() -> "Payment not completed, please try again".equals(String.valueOf(app.toast())), 15000));
    }

    /** Alipay's gateway names the return address as its last parameter: the page keeps it, and coming back there stays in the app. */
    @Test
    public void alipayReturnUrlAsLastParameter() throws Exception {
        app.signIn();
        PayWebActivity.startActivity(app.top(), StandInServer.url() + "h5/cashier.html?isapp=1", 1, 2, "", "walletRedirectResult");
        app.settle(300);
        WebView web = (WebView) ((ViewGroup) app.top().findViewById(com.ixdarex.common.R.id.webview)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String back = StandInServer.url() + "h5/done.html";
        assertTrue(client.shouldOverrideUrlLoading(web, "https://openapi.alipay.com/gateway.do?method=alipay.trade.wap.pay&return_url=" + URLEncoder.encode(back, "UTF-8")));
        assertTrue(client.shouldOverrideUrlLoading(web, back));
    }
}
