/*
 * Process-wide helper that gathers app, device, user and locale details into the common request
 * parameters. init must run before getInstance, which otherwise throws. create wraps these values
 * in a header-type CommParamsInterceptor.Builder, getHeader returns the same keys and values as a
 * plain map, and getCookieJar builds a cookie jar on the stored context. create and getHeader read
 * every value at call time, so a new push token, language or login shows up only in builders or
 * maps made afterwards.
 */
package com.ixdarex.common.net;

import android.content.Context;

import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.net.persistentcookiejar.ClearableCookieJar;
import com.ixdarex.common.net.persistentcookiejar.PersistentCookieJar;
import com.ixdarex.common.net.persistentcookiejar.cache.SetCookieCache;
import com.ixdarex.common.net.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ixdarex.common.utils.DeviceUtils;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.common.utils.NotificationSetUtil;
import com.ixdarex.common.utils.PushUtil;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.StringUtils;
import com.ixdarex.common.utils.SystemUtil;
import com.ixdarex.common.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CommParamsInterceptorUtil {

    private static CommParamsInterceptorUtil instance;
    /**
     * Kept for the singleton's whole life; it is the context passed to the first init call.
     */
    private Context mContext;

    CommParamsInterceptorUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call creates the instance; later calls change nothing, whatever context they
     * pass.
     */
    public static void init(Context context) {
        if (null == instance) {
            synchronized (CommParamsInterceptorUtil.class) {
                if (null == instance) {
                    instance = new CommParamsInterceptorUtil(context);
                }
            }
        }
    }

    public static CommParamsInterceptorUtil getInstance() {
        if (null == instance) {
            throw new IllegalStateException("You must be init CommParamsInterceptorUtil first");
        }
        return instance;
    }

    public CommParamsInterceptor.Builder create() {
        String languageType = MultiLanguageUtil.getInstance().getLanguageType();
        String pushToken = SPUtils.getInstance().getString("PUSH_TOKEN");
        // The user id comes from the first stored cookie named exactly uid; with no such cookie,
        // or no cookies at all, UID is sent as an empty string.
        List<Cookie> cookieList = UserCenter.getInstance(mContext).getCookie();
        String uid = "";
        if (cookieList != null && !cookieList.isEmpty()) {
            for (int i = 0; i < cookieList.size(); i++) {
                Cookie cookie = cookieList.get(i);
                if ("uid".equals(cookie.name())) {
                    uid = cookie.value();
                    break;
                }
            }
        }
        int timeZone = Utils.getTimeZone();
        // HEADER type, so each entry becomes a request header; notification-enabled is 1 or 0 and
        // timeZone is the integer from Utils.getTimeZone, both turned into text by the interceptor
        // with String.valueOf.
        return new CommParamsInterceptor.Builder()
                .type(CommParamsInterceptor.Builder.Type.HEADER)
                .params("app-version-code", String.valueOf(446))
                .params("app-version-name", "4.4.6")
                .params("devid", DeviceUtils.getAndroidID())
                .params("push-token", pushToken)
                .params("channel-type", PushUtil.getChannelType())
                .params("notification-enabled", NotificationSetUtil.isNotificationEnabled(mContext) ? 1 : 0)
                .params("mac-address", DeviceUtils.getMacAddress())
                .params("sdk-version-code", String.valueOf(DeviceUtils.getSDKVersionCode()))
                .params("d-display", DeviceUtils.getDisplay(mContext))
                .params("UID", uid)
                .params("app-package-name", "com.beldavik.xpms.client")
                .params("os-model", SystemUtil.getSystemModel())
                .params("dev-isroot", String.valueOf(DeviceUtils.isDeviceRooted()))
                .params("device-type", "5")
                .params("lang", languageType)
                .params("timeZone", timeZone)
                .params("ver", String.valueOf(446))
                .params("User-Agent", SystemUtil.getUserAgent(mContext))
                .params("appChannelId", StringUtils.getAppMetaData(mContext, "UMENG_CHANNEL"))
                .params("os-version", SystemUtil.getSystemVersion());

    }

    /**
     * Mirrors create entry for entry, so a parameter added to one list must be added to the other.
     * Values stay raw objects rather than strings, for example notification-enabled and timeZone
     * remain Integer, and the HashMap gives no fixed key order.
     */
    public Map<String, Object> getHeader() {
        String languageType = MultiLanguageUtil.getInstance().getLanguageType();
        String pushToken = SPUtils.getInstance().getString("PUSH_TOKEN");
        List<Cookie> cookieList = UserCenter.getInstance(mContext).getCookie();
        String uid = "";
        if (cookieList != null && !cookieList.isEmpty()) {
            for (int i = 0; i < cookieList.size(); i++) {
                Cookie cookie = cookieList.get(i);
                if ("uid".equals(cookie.name())) {
                    uid = cookie.value();
                    break;
                }
            }
        }
        int timeZone = Utils.getTimeZone();
        Map<String, Object> map = new HashMap<>();
        map.put("app-version-code", String.valueOf(446));
        map.put("app-version-name", "4.4.6");
        map.put("devid", DeviceUtils.getAndroidID());
        map.put("push-token", pushToken);
        map.put("channel-type", PushUtil.getChannelType());
        map.put("notification-enabled", NotificationSetUtil.isNotificationEnabled(mContext) ? 1 : 0);
        map.put("mac-address", DeviceUtils.getMacAddress());
        map.put("sdk-version-code", String.valueOf(DeviceUtils.getSDKVersionCode()));
        map.put("d-display", DeviceUtils.getDisplay(mContext));
        map.put("UID", uid);
        map.put("app-package-name", "com.beldavik.xpms.client");
        map.put("os-model", SystemUtil.getSystemModel());
        map.put("dev-isroot", String.valueOf(DeviceUtils.isDeviceRooted()));
        map.put("device-type", "5");
        map.put("lang", languageType);
        map.put("timeZone", timeZone);
        map.put("ver", String.valueOf(446));
        map.put("User-Agent", SystemUtil.getUserAgent(mContext));
        map.put("appChannelId", StringUtils.getAppMetaData(mContext, "UMENG_CHANNEL"));
        map.put("os-version", SystemUtil.getSystemVersion());
        return map;
    }

    /**
     * Builds a new jar on each call from a fresh SetCookieCache and a SharedPrefsCookiePersistor
     * on the stored context.
     */
    public ClearableCookieJar getCookieJar() {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext));

    }
}
