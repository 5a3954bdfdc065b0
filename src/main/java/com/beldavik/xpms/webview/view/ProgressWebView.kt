package com.beldavik.xpms.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

/**
 * A WebView with a thin progress bar along its top edge; MyWebChromeClient moves it.
 */
class ProgressWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    val progressbar: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        progressbar.max = 100
        addView(progressbar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0))
    }
}
