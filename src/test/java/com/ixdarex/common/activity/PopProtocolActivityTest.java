/*
 * Checks how PopProtocolActivity shows H5 pages in two cases: from the clickable link in the
 * launch consent dialog, and from workbench entries opened through
 * NavigatorUtils.gotoWorkBenchDetail with an AppMenuBean parsed from JSON. The WebView's shadow
 * gives the last loaded URL and the chrome client used to fire title changes. Entries without
 * privilege lead either to NoPermissionActivity or to a toast, depending on interactType.
 */
package com.ixdarex.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.google.gson.Gson;
import com.ixdarex.common.LyConfig;
import com.ixdarex.common.bean.home.AppMenuBean;
import com.ixdarex.common.utils.NavigatorUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H5 pages in PopProtocolActivity as the consent dialog and workbench entries open them, and the no-permission page. */
@RunWith(RobolectricTestRunner.class)
public class PopProtocolActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /**
     * The WebView is the first child of the container with id webview, not that view itself.
     */
    private WebView web() {
        return (WebView) ((ViewGroup) app.top().findViewById(com.ixdarex.common.R.id.webview)).getChildAt(0);
    }

    /** A workbench entry as the menu server sends it, opened the way Home's tiles open it. */
    private void openEntry(String json) {
        // The JSON goes through Gson into AppMenuBean, so keys must match its field names exactly
        // as spelled, including privilegeFLag.
        NavigatorUtils.gotoWorkBenchDetail(app.top(), new Gson().fromJson(json, AppMenuBean.class));
        app.settle(300);
    }

    @Test
    public void consentLinkOpensThePolicyPageWithItsTitle() {
        app.launch();
        assertTrue(app.waitForText("Agree", 3000));
        // The message is found by its "Service Agreement" text, and its first ClickableSpan is
        // clicked directly, as a tap on the link would do.
        TextView message = (TextView) app.find("Service Agreement");
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        app.settle(300);
        assertEquals(PopProtocolActivity.class, app.top().getClass());
        // The policy page loads LyConfig.BASE_AGREEMENT_URL, and a title received from the page
        // then replaces the one shown.
        assertEquals(LyConfig.BASE_AGREEMENT_URL, shadowOf(web()).getLastLoadedUrl());
        shadowOf(web()).getWebChromeClient().onReceivedTitle(web(), "Privacy policy v2");
        assertTrue(app.texts().toString(), app.has("Privacy policy v2"));
        app.top().onBackPressed(); // the page's back (the consent dialog still shows under it)
        app.settle(300);
        assertTrue(app.waitForText("Agree", 3000));
    }

    @Test
    public void workbenchEntriesOpenTheirPageOrSayNoPermission() {
        app.signIn();
        // Start-up notices are dismissed only if they are shown, so the entry opens over a clear
        // screen.
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        openEntry("{\"appResNameCn\":\"Help\",\"privilegeFLag\":1,\"appRedirectType\":2,\"appRedirectUrl\":\"" + StandInServer.url() + "h5/help.html\"}");
        assertEquals(PopProtocolActivity.class, app.top().getClass());
        shadowOf(web()).getWebChromeClient().onReceivedTitle(web(), "Other title");
        assertTrue("a link without isChangeTitle keeps its title", app.has("Help") && !app.has("Other title"));
        app.back();

        // With privilegeFLag 0, interactType 1 opens NoPermissionActivity, while interactType 2
        // only shows a toast and opens nothing.
        openEntry("{\"appResCode\":\"x\",\"privilegeFLag\":0,\"interactType\":1}");
        assertEquals(NoPermissionActivity.class, app.top().getClass());
        assertTrue(app.has("No permission"));
        app.back();
        openEntry("{\"appResCode\":\"x\",\"privilegeFLag\":0,\"interactType\":2}");
        assertEquals("You have no permission for this", String.valueOf(app.toast()));
        assertFalse(app.top() instanceof NoPermissionActivity);
    }
}
