package com.beldavik;

import com.ixdarex.common.constant.CommonConstants;
import com.ixdarex.common.db.IxdaRexDBHelper;
import com.ixdarex.common.net.CommParamsInterceptorUtil;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.common.utils.Utils;
import com.ixdarex.core.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The app: sets up what the code relies on at start (BaseApplication has already loaded the
 * *Static classes of assets/static.txt). Third parties wait for the splash consent:
 * SplashActivity calls initThirdParty() and initUmeng() once the user agrees.
 */
public class LyApp extends BaseApplication {

    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    private static LyApp sInstance;

    public static LyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        MultiLanguageUtil.init(this);
        CommParamsInterceptorUtil.init(this);
        IxdaRexDBHelper.initOrmLite(this);
        MMKV.initialize(this);
        initFlutterEngine();
    }

    /**
     * One engine for every Flutter page, cached under "FLUTTER_ENGINE" (LyFlutterActivity and the
     * channel plugins read it from the cache; the first FlutterFragment on it starts its Dart code).
     */
    private void initFlutterEngine() {
        FlutterEngine flutterEngine = new FlutterEngine(this);
        FlutterEngineCache.getInstance().put(CommonConstants.FLUTTER_ENGINE, flutterEngine);
    }

    /**
     * 初始化第三方库: registers the app with WeChat (login and pay answer through its API).
     */
    public void initThirdParty() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    /**
     * Readies Umeng's share API, which WxHelper and the share dialogs ask whether WeChat is
     * installed.
     */
    public void initUmeng() {
        UMShareAPI.get(this);
    }
}
