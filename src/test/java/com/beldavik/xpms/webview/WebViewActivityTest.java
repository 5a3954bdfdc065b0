/*
 * Starts the web view screen through its config and checks the title it shows and the address it
 * loads. History entries are pushed through the web view's Robolectric shadow, so back key presses
 * can be traced: the first goes back within the page history and the second finishes the screen. A
 * second test opens the screen with a null address.
 */
package com.beldavik.xpms.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.webview.activity.WebViewActivity;
import com.ixdarex.core.protocol.webView.WebViewActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web view opened through its config loads the given address under the given title; back walks its history, then closes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    private void back() {
        // Sends only a key down for back, then waits 100 ms through settle for the screen to
        // react.
        app.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.settle(100);
    }

    @Test
    public void loadsTheAddressUnderItsTitleAndGoesBackThroughItsHistory() {
        String url = "file:///android_asset/help.html";
        WebViewActivity page = (WebViewActivity) app.start(new WebViewActivityConfig(app.app, url, "Help"));
        WebView web = (WebView) app.find("webView");
        assertTrue(app.has("Help"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Two history entries make exactly one step back possible within the web view.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#contact"); // the engine's history after following a link on the page
        back();
        // The first back goes back in the web view and leaves the screen open; the second back
        // finishes it.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void opensWithoutAnAddress() {
        // A null address still opens the screen with its title.
        app.start(new WebViewActivityConfig(app.app, null, "Help"));
        assertTrue(app.has("Help"));
    }
}
