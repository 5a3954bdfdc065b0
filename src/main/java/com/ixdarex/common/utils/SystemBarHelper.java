/*
 * Applies a shared status bar colour and icon contrast to windows. updateStatusColor only stores
 * the colour in static state, and it reaches a window on the next immersiveStatusBar call, so
 * update must come before apply. The stored colour then stays for every later window until it is
 * changed again. The icon modes each flip one system UI flag and keep the rest.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the bar takes the colour last given to updateStatusColor, and its icons
 * are dark ("dark mode") or light.
 */
public final class SystemBarHelper {

    /**
     * Shared by all activities; it stays transparent until updateStatusColor is called.
     */
    private static int sStatusColor = Color.TRANSPARENT;

    private SystemBarHelper() {
    }

    public static void updateStatusColor(int color) {
        sStatusColor = color;
    }

    public static void immersiveStatusBar(Activity activity) {
        immersiveStatusBar(activity.getWindow());
    }

    public static void immersiveStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // As in StatusBarUtil, translucency is cleared and bar drawing enabled so the colour set
        // next is actually shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(sStatusColor);
    }

    /**
     * Dark status bar icons.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        setStatusBarDarkMode(activity.getWindow(), true);
    }

    public static void setStatusBarDarkMode(Window window, boolean darkIcons) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag means dark icons; clearing it gives light icons.
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Masks out only this bit: with 0x2000 as the flag, flags 0x2010 become 0x0010.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Light status bar icons.
     */
    public static void setStatusBarLightMode(Activity activity) {
        setStatusBarDarkMode(activity.getWindow(), false);
    }
}
