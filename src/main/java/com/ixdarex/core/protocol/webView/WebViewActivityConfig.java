/*
 * Launch config for the general web view that uses the same WEBVIEW_URL and WEBVIEW_TITLE keys as
 * H5HelpActivityConfig.
 */
package com.ixdarex.core.protocol.webView;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class WebViewActivityConfig extends LeIntentConfig {

    public WebViewActivityConfig(Context context, String url, String title) {
        super(context);

        getIntent().putExtra("WEBVIEW_URL", url);
        getIntent().putExtra("WEBVIEW_TITLE", title);
    }

}
