// Stands in for EasyPhotos' SystemUtils: status bar icon colour and hiding the system bars.
package com.huantansheng.easyphotos.utils.system;

import android.app.Activity;
import android.view.View;

public class SystemUtils {
    private static final SystemUtils INSTANCE = new SystemUtils();

    public static SystemUtils getInstance() {
        return INSTANCE;
    }

    /** Dark status bar icons, for a light status bar. */
    @SuppressWarnings("deprecation")
    public void setStatusDark(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @SuppressWarnings("deprecation")
    public void systemUiHide(Activity activity, View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @SuppressWarnings("deprecation")
    public void systemUiShow(Activity activity, View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
