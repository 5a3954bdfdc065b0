package com.beldavik.xpms.webview.view

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * Shows the page's load progress on the given bar and hides it when the page is loaded.
 */
open class MyWebChromeClient : WebChromeClient() {

    private var progressbar: ProgressBar? = null

    fun setProgressbar(progressbar: ProgressBar?) {
        this.progressbar = progressbar
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progressbar?.let {
            if (newProgress >= 100) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.progress = newProgress
            }
        }
        super.onProgressChanged(view, newProgress)
    }
}
