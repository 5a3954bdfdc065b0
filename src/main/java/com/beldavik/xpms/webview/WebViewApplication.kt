/*
 * Application entry point that calls Utils.init with itself right after the base onCreate has run.
 */
package com.beldavik.xpms.webview

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

class WebViewApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

}
