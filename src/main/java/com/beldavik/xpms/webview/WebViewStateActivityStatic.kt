/*
 * Registers WebViewActivity as the activity for WebViewActivityConfig from a companion init block,
 * so the mapping is made when this class is first loaded, with no instance needed.
 */
package com.beldavik.xpms.webview

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.webView.WebViewActivityConfig
import com.beldavik.xpms.webview.activity.WebViewActivity

class WebViewStateActivityStatic : StaticInterface {

    companion object {
        init {
            // Needs BaseApplication.getInstance() to return the running application by the time
            // this class is loaded.
            BaseApplication.getInstance().registerActivity(WebViewActivityConfig::class.java, WebViewActivity::class.java)
        }
    }

}
