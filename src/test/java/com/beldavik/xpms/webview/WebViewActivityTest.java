package com.beldavik.xpms.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.webview.activity.WebViewActivity;
import com.ixdarex.core.protocol.webView.WebViewActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web view opened through its config loads the given address under the given title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void loadsTheAddressUnderItsTitle() {
        String url = "file:///android_asset/help.html";
        assertEquals(WebViewActivity.class, app.start(new WebViewActivityConfig(app.app, url, "Help")).getClass());
        assertTrue(app.has("Help"));
        assertEquals(url, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
    }
}
