/*
 * Exposes three methods to JavaScript running in a WebView. clientUrlJump opens a URL with an
 * ACTION_VIEW intent. getStatusBarData sends the status bar colours back to a named JS callback.
 * finishPage closes the page. The last two cast the context to Activity, so it must be one.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.R;
import com.ixdarex.common.bean.WebViewJsBean;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;

public class MyJavascriptInterface {

    private Context context;

    private WebView mWebView;
    public MyJavascriptInterface(Context context,WebView webView) {
        this.context = context;
        this.mWebView = webView;
    }

    /**
     * js跳转H5连接
     * @param url
     */
    @JavascriptInterface
    public void clientUrlJump(String url) {
        LogUtils.i("MyJavascriptInterface",url);
        // Anything that is not an absolute http or https URL is treated as a path on BASE_URL_M,
        // so "order/list" becomes BASE_URL_M + "order/list". An empty URL is passed on unchanged.
        if(!TextUtils.isEmpty(url) && !isWebUrl(url)){
            url = LyConfig.BASE_URL_M + url;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        // The scheme comparison is case-sensitive, and "mailto:" or other schemes get the base URL
        // prefixed too.
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @JavascriptInterface
    public void getStatusBarData(String data,String callBack) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The default is a colour resource ID. It is turned into a string here and parsed
                // back to an int on the next line.
                String colorValue = SPUtils.getInstance().getInt("STATUS_COLOR", R.color.cFF3A6DC4) + "";
                String color = CommonUtils.changeColor(Integer.parseInt(colorValue), context,false);

                WebViewJsBean bg = new WebViewJsBean();
                bg.setFontColor("#ffffff");
                bg.setBgColor(color);
                // Calls the page's callback with the JSON as one single-quoted argument, for
                // example javascript:onBar('{...}').
                String jsUrl = "javascript:" + callBack + "('" + JsonUtils.toJson(bg) + "')";
                LogUtils.i("------getStatusBarData-----"+jsUrl);
                JSHookAop.loadUrl(mWebView,jsUrl);
                mWebView.loadUrl(jsUrl);

            }
        } );

    }
    /**
     * 关闭webView页面
     */
    @JavascriptInterface
    public void finishPage(String paraUrl) {
        LogUtils.i("MyJavascriptInterface");
        ((Activity)context).runOnUiThread(new Runnable() {
            // Finishes the hosting activity on the UI thread.
            @Override
            public void run() {
                ((Activity)context).finish();
            }
        } );


    }
}
