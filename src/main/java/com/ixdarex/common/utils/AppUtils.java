package com.ixdarex.common.utils;

import android.content.pm.ApplicationInfo;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return String.valueOf(info.loadLabel(Utils.getApp().getPackageManager()));
    }
}
