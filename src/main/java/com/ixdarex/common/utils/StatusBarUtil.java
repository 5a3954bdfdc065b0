/*
 * Sets an activity's status bar colour and switches its icons to dark.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon mode of an activity.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour, and the window draws the bar background
        // only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status bar icons, for light backgrounds.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The flag is OR-ed into the existing flags so other system UI settings are kept; it takes
        // effect only from API 23.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
