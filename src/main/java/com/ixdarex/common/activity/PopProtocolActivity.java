/*
 * Extras go in through startActivity as a Bundle and come back through the base class hooks:
 * initData reads them into fields, and initTitleBar and initView use them. The page runs in one
 * WebView with JavaScript, DOM storage and an injected bridge object; the chrome client drives the
 * progress bar and title, and the view client keeps link taps in the same view. Back presses, the
 * back key and the title bar's left actions all step back through the page history before closing.
 */
package com.ixdarex.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixdarex.common.R;
import com.ixdarex.common.customview.titlebar.CommonTitleBar;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.ixdarex.common.mvp.MvpPresenter;
import com.ixdarex.common.utils.MyJavascriptInterface;
import com.ixdarex.common.utils.SystemUtil;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web page (agreements, notices, H5 tools) under the app's title bar. The title starts as the
 * given one; unless isNoChangeTitle is set, the page's own title replaces it once loaded.
 * sensorTitle names the page for tracking.
 */
public class PopProtocolActivity extends MvpBaseActivity {
    /**
     * Bundle keys shared by the starters and initData.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SENSOR_TITLE = "sensorTitle";
    public static final String IS_NO_CHANGE_TITLE = "isNoChangeTitle";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;
    private String mTitle;
    private boolean isNoChangeTitle;

    public static void startActivity(Context context, String url, String title, String sensorTitle) {
        // Defaults to letting the page's own title replace the given one.
        startActivity(context, url, title, sensorTitle, false);
    }

    public static void startActivity(Context context, String url, String title, String sensorTitle, boolean isNoChangeTitle) {
        Intent intent = new Intent(context, PopProtocolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        bundle.putString(SENSOR_TITLE, sensorTitle);
        bundle.putBoolean(IS_NO_CHANGE_TITLE, isNoChangeTitle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter is used, and the MVP callbacks at the end are left empty.
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        mUrl = bundle.getString(URL);
        mTitle = bundle.getString(TITLE);
        isNoChangeTitle = bundle.getBoolean(IS_NO_CHANGE_TITLE, false);
        String sensorTitle = bundle.getString(SENSOR_TITLE);
        // The activity's own title, not the bar's text, gets the tracking name, or a fixed
        // fallback label when none was passed.
        setTitle(TextUtils.isEmpty(sensorTitle) ? "H5页面" : sensorTitle);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Keeps the engine's agent string and appends the app's own after a ';'.
        settings.setUserAgentString(settings.getUserAgentString() + ";" + SystemUtil.getUserAgent(this));
        // Page scripts reach MyJavascriptInterface under the name injectedObject.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this, mWebView), "injectedObject");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String receivedTitle) {
                super.onReceivedTitle(webView, receivedTitle);
                // An empty received title keeps the current bar text.
                if (!isNoChangeTitle && !TextUtils.isEmpty(receivedTitle)) {
                    mCommonTitleBar.setCenterTextView(receivedTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded here and true is returned, so navigation stays in this view
                // and builds the history that goBack walks.
                view.loadUrl(url);
                return true;
            }
        });
        // With no URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            JSHookAop.loadUrl(mWebView, mUrl);
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void initTitleBar() {
        // Uses mTitle, so initData must already have filled it.
        mCommonTitleBar.setCenterTextView(mTitle);
        mCommonTitleBar.setListener((v, action, extra) -> {
            // Both left actions go through onBackPressed, so they also step back in page history
            // first.
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes the back key before the default handling, consuming it while history remains;
        // otherwise falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from its parent before destroy(), then clears the field so later back
        // handling skips it.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void showProgress(int what) {
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
    }
}
