/*
 * Receives WeChat payment results. The launching intent is passed to the WeChat API, which calls
 * onResp with the outcome; onResp logs the code and message and then closes the screen.
 */
package com.beldavik.huazhupms.client.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG,"onCreate()");
		// The api is created here, and onNewIntent relies on it, so onCreate must run before any
		// new intent arrives.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PushAutoTrackHelper.onNewIntent(this, intent);
		super.onNewIntent(intent);
		Log.e(TAG,"onNewIntent()");
		// Replacing the stored intent makes later getIntent calls return this newer intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG,"onResp()");
		
		Log.e(TAG, "resp:" + resp.errCode + "\uff0cmsg: " + resp.errStr);
		// The screen closes as soon as any result is logged, whatever the error code.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
