/*
 * Hosts an H5 payment page in a WebView and watches its navigations, so that payment pages and
 * payment apps can be handed off and the result confirmed with the server. startActivity packs the
 * page URL, business id and type and an optional redirect marker into extras, and initData reads
 * them back. The main view's client routes each URL: it loads it in place, opens a payment app
 * through an intent, sends it to a hidden second WebView, or starts polling. Polling begins on a
 * matching redirect, on resume, or on a back step to the original page. It asks the pay-detail
 * endpoint up to ten times, one second apart, then dealResult shows a success dialog or a failure
 * toast and reloads.
 */
package com.ixdarex.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixdarex.common.R;
import com.ixdarex.common.bean.BaseResult;
import com.ixdarex.common.bean.Errors;
import com.ixdarex.common.bean.event.PaySuccessEvent;
import com.ixdarex.common.bean.fullhouse.RechargeBusinessBean;
import com.ixdarex.common.bean.fullhouse.RechargePayBean;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.customview.CustomItemView;
import com.ixdarex.common.customview.PaySuccessDialog;
import com.ixdarex.common.customview.titlebar.CommonTitleBar;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.ixdarex.common.mvp.MvpPresenter;
import com.ixdarex.common.net.RetrofitClient;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.LogUtils;
import com.ixdarex.common.utils.MyJavascriptInterface;
import com.ixdarex.common.utils.SizeUtils;
import com.ixdarex.common.utils.SystemUtil;
import com.ixdarex.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayWebActivity extends MvpBaseActivity {
    /**
     * Extra keys. initData reads them back from the bundle, and "RESULT_REDIRECT" is written as a
     * literal rather than through a constant.
     */
    public final static String URL = "url";
    public final static String SENSOR_TITLE = "sensorTitle";
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    /**
     * Visible page from the layout. Its back/forward history is checked in onResume and
     * operateWebBack to see whether the user is back on the payment page.
     */
    protected WebView mWebView;
    protected WebView mPayWebView;
    private ProgressBar mProgressBar;
    private String mTitle;
    private String mUrl;
    private String mSensorTitle = "H5页面";
    private long mBusinessId = 0;
    private int mBusinessType = 0;
    /**
     * Set just before a payment app is launched by intent, and cleared if the launch throws or
     * when requestStatus starts. It keeps onResume and back navigation from polling when no app
     * hand-off happened.
     */
    protected boolean isOperatePay = false;
    /**
     * Holds the return_url value taken from an openapi.alipay.com link. Navigations that start
     * with it, raw or decoded, are turned into a back step instead of being loaded.
     */
    private String mReturnUrl = "";
    /**
     * Marker substring from the RESULT_REDIRECT extra. When it is null or empty, the redirect
     * check in both clients is skipped.
     */
    private String mRedirectResult = "";
    /**
     * Written by the polling stream's doOnNext on the io scheduler and read on the main thread,
     * hence volatile. It is reset to null at each requestStatus, so a stale result cannot end a
     * new poll.
     */
    protected volatile RechargePayBean mRechargePayBean;//支付结果
    private PaySuccessDialog mDialog;
    /**
     * Number of pay-detail responses in the current poll. requestStatus resets it to zero, and the
     * poll stops once it reaches 10.
     */
    protected volatile int count = 0;
    /**
     * Kept so onDestroy can unsubscribe and stop delayed repeats from calling dealResult after the
     * views are destroyed.
     */
    private Subscription mPollSubscription;

    /**
     * 启动入口
     *
     * @param context
     * @param url          链接
     * @param businessId   购买Id
     * @param businessType 购买类型
     * @param sensorType   埋点类型
     * @param redirectUrl  支付宝等支付跳转的returnUrl（是否为空为判断依据）
     */
    public static void startActivity(Context context, String url, long businessId, int businessType, String sensorType, String redirectUrl) {
        Intent intent = new Intent(context, PayWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putLong(BUSINESS_ID, businessId);
        bundle.putInt(BUSINESS_TYPE, businessType);
        bundle.putString(SENSOR_TITLE, sensorType);
        // An empty or null redirect turns off the redirect-result check in both
        // shouldOverrideUrlLoading methods.
        bundle.putString("RESULT_REDIRECT", redirectUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter; the activity calls RetrofitClient directly in requestStatus.
        return null;
    }

    private void initView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);
        // Built from the activity context without a parent, so it never shows on screen; onDestroy
        // therefore destroys it without detaching it.
        mPayWebView = new WebView(mActivity);
        // The shared loading dialog is made non-cancelable while the page is open, so polling
        // cannot be dismissed half way. onDestroy restores cancelability.
        detailsLoadingDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        detailsLoadingDialog.setCancelable(false);
        // Returning true for BACK consumes it, so the hardware back key cannot close the progress
        // dialog during polling.
        detailsLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from a payment app launched in shouldOverrideUrlLoading. The
        // current history entry decides whether to poll.
        if (isOperatePay) {
            String url = mWebView.copyBackForwardList().getItemAtIndex(mWebView.copyBackForwardList().getCurrentIndex()).getUrl();
            LogUtils.i("onResume--" + url);
            // Matching uses contains because the page was loaded as mUrl plus "&t=..." in
            // setListener. Any entry whose URL embeds mUrl counts as the payment page.
            if (url.contains(mUrl)) {//当前界面在支付H5界面
                requestStatus();//轮询支付结果
            }
        }
    }

    private void setListener() {
        WebSettings webSettings = mWebView.getSettings();
        WebSettings payWebSettings = mPayWebView.getSettings();
        setWebSetting(webSettings);
        setWebSetting(payWebSettings);
        // Exposes MyJavascriptInterface to the page's scripts as window.injectedObject, only on
        // the visible view.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(PayWebActivity.this, mWebView), "injectedObject");
        mWebView.clearCache(true);//清除缓存，确保更新数据
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value of 100 or more hides the bar; lower values show it with the current
                // progress.
                if (newProgress >= 100) {// 加载完毕进度条消失
                    mProgressBar.setVisibility(View.GONE);
                } else {// 更新进度
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String receivedTitle) {
                super.onReceivedTitle(webView, receivedTitle);
                // The page's own title replaces the one set in initData, both in the title bar and
                // as the activity title.
                mCommonTitleBar.setCenterTextView(receivedTitle);
                PayWebActivity.this.setTitle(receivedTitle);
            }
        });
        // Cookies are synced before the first loadUrl at the end of this method, so the first
        // request already carries the session token.
        syncCookies();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {//页面开始加载
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("------shouldOverrideUrlLoading---" + url);
                // Checked first, so a redirect carrying the result marker starts polling instead
                // of loading. URLs containing "isapp=1" are exempt and fall through to the routing
                // below.
                if (!TextUtils.isEmpty(mRedirectResult) && url.contains(mRedirectResult) && !url.contains("isapp=1")) {
                    requestStatus();
                    return true;
                }
                // Payment gateway links load in this view. A return_url parameter, if present, is
                // captured first so the later redirect can be caught.
                if (url.contains("openapi.alipay.com")) {
                    if (url.contains("return_url")) {// 取出 return_url 参数的值
                        int paramStart = url.indexOf("return_url");
                        int paramEnd = url.indexOf("&", paramStart);
                        if (paramEnd < 0) paramEnd = url.length();
                        // 11 skips "return_url=". E.g. "...&return_url=https%3A%2F%2Fa%2Fb&x=1"
                        // gives "https%3A%2F%2Fa%2Fb", stopping at the next '&' or the end.
                        mReturnUrl = url.substring(paramStart + 11, paramEnd);
                        // Only logs the decoded form here; the value is decoded again in the
                        // comparison below.
                        getDecoderUrl();
                    }
                    view.loadUrl(url);
                    return true;
                } else if (!TextUtils.isEmpty(mReturnUrl) && (url.startsWith(mReturnUrl) || url.startsWith(getDecoderUrl()))) {
                    LogUtils.e("----mReturnUrl---" + mReturnUrl);
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("weixin://")) {
                    try {
                        isOperatePay = true;
                        // URI_INTENT_SCHEME parses both "intent:" style and plain scheme URIs into
                        // an Intent.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and adding BROWSABLE means the launch goes to
                        // whichever activity handles the URI as a browsable link, not to a
                        // component named in the URI.
                        intent.setComponent(null);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parsing or launching failed, for example when no app handles the scheme.
                        // The flag is cleared so resuming does not poll.
                        isOperatePay = false;
                    }
                    return true;
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://m.app.example");
                    mPayWebView.loadUrl(url, extraHeaders);
                    return true;
                } else {
                    // Everything else stays inside this WebView. Returning true after loadUrl
                    // keeps the default handler from loading it a second time.
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });


        mPayWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                LogUtils.i("-----mPayWebView-shouldOverrideUrlLoading" + url);
                // Same result-marker check as the visible view, because the redirect can arrive
                // through either view.
                if (!TextUtils.isEmpty(mRedirectResult) && url.contains(mRedirectResult) && !url.contains("isapp=1")) {
                    requestStatus();
                    return true;
                } else {
                    // Same app-scheme hand-off as the visible view; the hidden view is the one
                    // that usually reaches these links.
                    if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("weixin://")) {
                        try {
                            isOperatePay = true;
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isOperatePay = false;
                        }
                        return true;
                    }
                    webView.loadUrl(url);
                    return true;
                }


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }


        });
        // The timestamp makes each opening of the page a distinct URL. It is joined with '&', so
        // it is added to a query string mUrl already carries.
        String urlTime = mUrl + "&t=" + System.currentTimeMillis();
        JSHookAop.loadUrl(mWebView, urlTime);
        mWebView.loadUrl(urlTime);
    }

    private String getDecoderUrl() {
        try {
            String decoderUrl = URLDecoder.decode(mReturnUrl, "UTF-8");
            LogUtils.d("---decoderUrl---" + decoderUrl);
            return decoderUrl;
        } catch (Exception e) {
            return mReturnUrl;
        }
    }

    /**
     * Applied identically to both WebViews so the hidden payment view behaves like the visible
     * one. That includes JavaScript, DOM storage, caches stored in app-private dirs, and the
     * appended user agent.
     */
    private void setWebSetting(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);// 开启H5(APPCache)缓存功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);// 开启定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);// 设置缓冲大小
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends the app's own agent string, separated by ';', to the engine default on every
        // call. Calling it twice on the same settings would append it twice.
        settings.setUserAgentString(settings.getUserAgentString() + ";" + SystemUtil.getUserAgent(PayWebActivity.this));
    }

    /**
     * Copies only the pms_token cookie from the stored login cookies into the WebView cookie
     * store. If the list is null or empty, or no cookie has that name, all WebView cookies are
     * cleared.
     */
    private void syncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> list = UserCenter.getInstance(PayWebActivity.this).getCookie();
        if (list == null || list.isEmpty()) {
            cookieManager.removeAllCookie();
        } else {
            String pmsCookieStr = "";
            for (int i = 0; i < list.size(); i++) {
                Cookie cookie = list.get(i);
                // Only the first cookie named pms_token is used; the loop breaks on it. Its domain
                // is carried into the cookie string.
                if ("pms_token".equals(cookie.name())) {
                    pmsCookieStr = "pms_token=" + cookie.value() + ";domain=" + cookie.domain();
                    break;
                }
            }
            if (TextUtils.isEmpty(pmsCookieStr))
                cookieManager.removeAllCookie();
            else
                cookieManager.setCookie("app.example", pmsCookieStr);
        }
        // Flushes the cookie store, using the instance created at the top of this method.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keys match those written in startActivity. Missing ids and types default to 0, and a
        // missing URL leaves mUrl null.
        mUrl = savedInstanceState.getString(URL);
        String sensorType = savedInstanceState.getString(SENSOR_TITLE);
        mBusinessId = savedInstanceState.getLong(BUSINESS_ID, 0);
        mBusinessType = savedInstanceState.getInt(BUSINESS_TYPE, 0);
        mRedirectResult = savedInstanceState.getString("RESULT_REDIRECT");
        // Falls back to the same default title as the field initializer when no sensor title was
        // passed.
        setTitle(TextUtils.isEmpty(sensorType) ? "H5页面" : sensorType);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_message;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        setListener();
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

    @Override
    protected void onDestroy() {
        // Stops polling first, so no delayed repeat reaches dealResult after the views below are
        // destroyed.
        if (mPollSubscription != null) {
            mPollSubscription.unsubscribe();
            mPollSubscription = null;
        }
        // The visible view is detached from its parent before destroy. The hidden one has no
        // parent, so it is only destroyed.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (mPayWebView != null) {
            mPayWebView.removeAllViews();
            mPayWebView.destroy();
            mPayWebView = null;
        }
        // Restores a cancelable loading dialog whose key listener no longer consumes BACK, undoing
        // what initView set.
        detailsLoadingDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        detailsLoadingDialog.setCancelable(true);
        detailsLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history while there is any; only at the first page does the default back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Called before goBack because it looks at the entry just before the current one,
            // which becomes current after going back.
            operateWebBack();
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {
        mCommonTitleBar.setCenterTextView(mTitle);
        mCommonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                        // The title bar's left button mirrors the hardware back key: web history
                        // first, then the activity's own back handling.
                        if (mWebView.canGoBack()) {
                            operateWebBack();
                            mWebView.goBack();
                        } else {
                            onBackPressed();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 处理WebView的返回键业务逻辑
     */
    private void operateWebBack() {
        // Only after a payment app was launched. If the previous history entry is the payment
        // page, going back to it triggers polling.
        if (isOperatePay) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            int index = webBackForwardList.getCurrentIndex();
            if (webBackForwardList.getCurrentIndex() > 0) {
                index--;
                if (webBackForwardList.getItemAtIndex(index).getUrl().contains(mUrl)) {
                    requestStatus();
                }
            }
        }
    }

    /**
     * 请求状态，轮询
     */
    protected void requestStatus() {
        // Each call starts a fresh poll: the result, counter and hand-off flag are cleared and the
        // blocking progress dialog is shown.
        mRechargePayBean = null;
        isOperatePay = false;
        showProgressHUD(0);
        count = 0;
        // Polling needs the logged-in hotel's id. Without one no request is made.
        ChooseHotel hotel = UserCenter.getInstance(mActivity).getLoginHotelBean();
        if (hotel != null) {
            mPollSubscription = RetrofitClient.create().getPayDetail(hotel.id, mBusinessId, mBusinessType)
                    .doOnNext(new Action1<BaseResult<RechargePayBean, Errors>>() {
                        @Override
                        public void call(BaseResult<RechargePayBean, Errors> res) {
                            mRechargePayBean = res.data;
                            // Counted per response, not per attempt. A request that fails goes
                            // straight to onError without counting.
                            count++;
                        }
                    })
                    .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                        @Override
                        public Observable<?> call(Observable<? extends Void> completed) {
                            // repeatWhen resubscribes each time the request completes. Returning
                            // an error here ends the stream and routes to onError, which is the
                            // only path to dealResult.
                            return completed.flatMap(new Func1<Void, Observable<?>>() {
                                @Override
                                public Observable<?> call(Void aVoid) {
                                    // Stops after the 10th response or once status is 2 or 4. E.g.
                                    // status 0 on each reply gives 10 requests about 1 s apart,
                                    // then dealResult with that last status.
                                    if (count >= 10 || (mRechargePayBean != null && (mRechargePayBean.getStatus() == 2 || mRechargePayBean.getStatus() == 4))) {
                                        return Observable.error(new Throwable("轮询结束"));
                                    } else {
                                        // The delay runs on the computation scheduler. Emitting
                                        // the value resubscribes to getPayDetail after one second.
                                        return Observable.just(1).delay(1000, TimeUnit.MILLISECONDS);
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<RechargePayBean, Errors>>() {
                @Override
                public void onCompleted() {
                    LogUtils.i("========= onCompleted");

                }

                @Override
                public void onError(Throwable e) {
                    // Reached both for the deliberate "轮询结束" stop and for network or parsing
                    // failures. Either way the last stored result decides the outcome.
                    LogUtils.e(e.toString());
                    dealResult();
                }

                @Override
                public void onNext(BaseResult<RechargePayBean, Errors> res) {
                    LogUtils.i("========= " + count);
                }
            });
        }
    }

    private void dealResult() {
        dismissProgressHUD(0);
        // Loads an empty URL into the hidden payment view once polling ends.
        JSHookAop.loadUrl(mPayWebView, "");
        mPayWebView.loadUrl("");
        // Only status 2 counts as success. Status 4, a null result or any other value ends up in
        // the failure branch.
        if (mRechargePayBean != null && mRechargePayBean.getStatus() == 2) {
            LogUtils.d("========支付成功");
            LinearLayout view = new LinearLayout(mActivity);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
            CustomItemView buyView = new CustomItemView(mActivity);
            CustomItemView sendView = new CustomItemView(mActivity);
            CustomItemView realView = new CustomItemView(mActivity);
            CustomItemView timeView = new CustomItemView(mActivity);

            sendView.setLeftStr(getString(R.string.recharge_send));
            realView.setLeftStr(getString(R.string.recharge_real));
            timeView.setLeftStr(getString(R.string.recharge_time));
            timeView.setRightStr(mRechargePayBean.getTradingTime());

            // Business details come as a JSON string inside the result and are parsed into
            // RechargeBusinessBean before the dialog rows are filled.
            RechargeBusinessBean business = GsonUtil.parseJsonWithGson(mRechargePayBean.getBusinessJson(), RechargeBusinessBean.class);
            // Type 1 shows counts with a unit suffix. Any other type shows money values, each
            // divided by 100 and formatted by CommonUtils.changeDoubleTwo with the result's
            // currency symbol.
            if (1 == mBusinessType) {//短信
                buyView.setLeftStr(getString(R.string.buy_sms_num) + ":");
                buyView.setRightStr(business.getAmount() + getString(R.string.full_house_num));
                sendView.setRightStr(business.getFreeAmount() + getString(R.string.full_house_num));
                realView.setRightStr(business.getFreeAmount() + business.getAmount() + getString(R.string.full_house_num));

            } else {//网预券
                buyView.setLeftStr(getString(R.string.recharge_money));
                buyView.setRightStr(mRechargePayBean.getSymbol() + CommonUtils.changeDoubleTwo(mRechargePayBean.getPrice() / 100));
                sendView.setRightStr(mRechargePayBean.getSymbol() + CommonUtils.changeDoubleTwo(business.getRechargeGiveAmount() / 100));
                realView.setRightStr(mRechargePayBean.getSymbol() + CommonUtils.changeDoubleTwo((business.getRechargeGiveAmount() + mRechargePayBean.getPrice()) / 100));
            }
            view.addView(buyView);
            view.addView(sendView);
            view.addView(realView);
            view.addView(timeView);
            mDialog = new PaySuccessDialog(mActivity, view);
            mDialog.setBottomListener(new PaySuccessDialog.IBottomListener() {
                @Override
                public void clickBottom() {
                    // The dialog's bottom button broadcasts PaySuccessEvent through the event bus
                    // for other screens to react to.
                    EventBusUtils.postEvent(new PaySuccessEvent());
                }
            });
            mDialog.show();
        } else {
            LogUtils.e("========支付失败");
            ToastUtils.showShort(R.string.pay_fail_again);
            // On failure the payment page is reloaded so the user can try again after the toast.
            mWebView.reload();
        }
    }
}
