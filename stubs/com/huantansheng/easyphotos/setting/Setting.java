// Stands in for EasyPhotos' Setting: the picker's options, set before it starts.
package com.huantansheng.easyphotos.setting;

import android.view.View;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class Setting {
    /** Most photos that can be selected. */
    public static int count = 1;
    public static boolean onlyStartCamera = false;
    public static boolean isShowCamera = false;
    public static ImageEngine imageEngine = null;
    public static String fileProviderAuthority = null;
    public static boolean selectedOriginal = false;
    public static boolean originalMenuUsable = false;
    public static String originalMenuUnusableHint = "";
    /** Shown as the first cell of the photo grid, when set. */
    public static View photosAdView = null;
    /** Shown among the album folders, when set. */
    public static View albumItemsAdView = null;

    public static boolean hasPhotosAd() {
        return photosAdView != null;
    }

    public static boolean hasAlbumItemsAd() {
        return albumItemsAdView != null;
    }
}
