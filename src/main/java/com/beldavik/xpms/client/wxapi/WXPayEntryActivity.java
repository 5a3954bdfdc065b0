/*
 * Receives payment results from the WeChat Open SDK. onCreate creates the IWXAPI and passes the
 * launch intent to handleIntent with this activity as the handler. onNewIntent does the same for a
 * later intent, so it depends on onCreate having set api. The SDK then calls onResp, which logs
 * the error code and message and closes the screen; onReq does nothing.
 */
package com.beldavik.xpms.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付 Entry 类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);

        Log.e(TAG, "onNewIntent()");

        // setIntent makes getIntent return this newer intent from now on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp()");

        //支付结果回调
        Log.e(TAG, "resp:" + resp.errCode + "，msg: " + resp.errStr);

        // The activity finishes after every response whatever errCode is; the result only goes to
        // the log here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
