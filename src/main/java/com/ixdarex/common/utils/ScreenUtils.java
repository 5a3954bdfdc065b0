/*
 * Forwards screen size queries to UIsUtils.
 */
package com.ixdarex.common.utils;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return UIsUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return UIsUtils.getScreenHeight();
    }
}
