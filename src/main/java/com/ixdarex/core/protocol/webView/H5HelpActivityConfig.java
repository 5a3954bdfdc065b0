/*
 * Launch config for the help web page that passes the page URL and title under WEBVIEW_URL and
 * WEBVIEW_TITLE.
 */
package com.ixdarex.core.protocol.webView;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class H5HelpActivityConfig extends LeIntentConfig {

    public H5HelpActivityConfig(Context context, String url, String title) {
        super(context);

        getIntent().putExtra("WEBVIEW_URL", url);
        getIntent().putExtra("WEBVIEW_TITLE", title);
    }

}
