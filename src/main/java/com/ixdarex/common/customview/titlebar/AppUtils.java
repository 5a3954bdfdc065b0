package com.ixdarex.common.customview.titlebar;

import android.content.Context;

/**
 * Screen helpers for title bars drawn under a translucent status bar.
 */
public class AppUtils {

    /** Status bar height in px, or 0 when the system does not report one. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
