/*
 * Shows one web page in a ProgressWebView, with the URL and title taken from the WEBVIEW_URL and
 * WEBVIEW_TITLE intent extras. initData stores both values, and initView, which needs them set,
 * configures the view, attaches the clients and loads the URL. The title bar starts with the
 * passed title, and each non-empty page title reported by the chrome client replaces it. Back
 * presses step through page history before closing the activity.
 */
package com.beldavik.xpms.webview.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.mvp.MvpView
import com.beldavik.xpms.webview.R
import com.beldavik.xpms.webview.view.MyWebChromeClient
import com.beldavik.xpms.webview.view.ProgressWebView

class WebViewActivity : MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>>() {

    private var mWebView: ProgressWebView? = null
    private var url: String? = null
    private var mTitle: String? = null



    override fun initData(bundleExtra: Bundle) {
        super.initData(bundleExtra)
        // These are read from the intent, not from bundleExtra; a missing URL leaves url null, and
        // nothing is loaded.
        url = intent.getStringExtra("WEBVIEW_URL")
        mTitle = intent.getStringExtra("WEBVIEW_TITLE")
    }
    override fun bindLayout(): Int {
        return R.layout.activity_webview
    }

    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        mWebView = findViewById(R.id.webView)
        val webViewSettings = mWebView?.settings
        webViewSettings?.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
        }

        mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Setting any WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        mWebView?.webViewClient = WebViewClient()
        mWebChromeClient.setProgressbar(mWebView?.progressbar)
        mWebView?.webChromeClient = mWebChromeClient
        mWebView?.apply {
            // The qualifier is needed because inside apply, a bare url would resolve to the
            // WebView's own url.
            this@WebViewActivity.url?.let { loadUrl(it) }
        }
        mCommonTitleBar.setCenterTextView(mTitle)
        setTitle(mTitle)
    }

    /**
     * The property initializer runs at construction, so the client already exists when initView
     * uses it.
     */
    var mWebChromeClient = object : MyWebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Null or empty titles are skipped, so the last shown title stays.
            runOnUiThread {
                if (!TextUtils.isEmpty(title)) {
                    mCommonTitleBar.setCenterTextView(title)
                }
            }
        }
    }

    override fun doBusiness() {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onWidgetClick(view: View?) {

    }

    override fun showProgress(type: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down press is handled. From the third page, back returns to the second
        // page; on the first page it finishes. Returning true stops the base class from also
        // handling the key.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView!!.canGoBack()) {
                mWebView?.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }
}
