// Stands in for EasyPhotos' entry class: holds the picker's ad listener.
package com.huantansheng.easyphotos;

import com.huantansheng.easyphotos.models.ad.AdListener;

import java.lang.ref.WeakReference;

public class EasyPhotos {
    private static WeakReference<AdListener> adListener;

    public static void setAdListener(AdListener listener) {
        adListener = new WeakReference<>(listener);
    }

    /** Tells the picker that Setting.photosAdView is ready. */
    public static void notifyPhotosAdLoaded() {
        AdListener listener = adListener == null ? null : adListener.get();
        if (listener != null) listener.onPhotosAdLoaded();
    }

    /** Tells the picker that Setting.albumItemsAdView is ready. */
    public static void notifyAlbumItemsAdLoaded() {
        AdListener listener = adListener == null ? null : adListener.get();
        if (listener != null) listener.onAlbumItemsAdLoaded();
    }
}
