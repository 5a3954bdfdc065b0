package com.ixdarex.common.utils;

import android.app.Application;
import android.content.Context;

import java.util.TimeZone;

/**
 * Holds the application for the static utils; init registers the activity tracking that
 * ActivityUtils reads.
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    /**
     * Takes the application of the given context (module Applications pass themselves).
     */
    public static void init(Context context) {
        Application app = context instanceof Application ? (Application) context
                : context == null ? null : (Application) context.getApplicationContext();
        if (app == null || sApp == app) {
            return;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(ActivityUtils.LIFECYCLE_CALLBACKS);
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new NullPointerException("Utils.init(application) has not been called");
        }
        return sApp;
    }

    /**
     * The device's current offset from UTC in whole hours, e.g. 8 for China Standard Time.
     */
    public static int getTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
