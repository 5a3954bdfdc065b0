/*
 * Reports the device model, the Android release string and a user agent built by the web view
 * protocol helper.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.os.Build;

import java.lang.ref.SoftReference;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The system user agent plus this app's package and version.
     */
    public static String getUserAgent(Context context) {
        // Only a SoftReference to the context is passed on.
        return com.ixdarex.core.protocol.webView.Utils.getAgent(new SoftReference<>(context));
    }
}
