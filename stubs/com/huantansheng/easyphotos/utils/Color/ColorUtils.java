// Stands in for EasyPhotos' ColorUtils.
package com.huantansheng.easyphotos.utils.Color;

import android.graphics.Color;

public class ColorUtils {
    /** Light enough that dark status bar icons are needed on it. */
    public static boolean isWhiteColor(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance >= 192;
    }
}
