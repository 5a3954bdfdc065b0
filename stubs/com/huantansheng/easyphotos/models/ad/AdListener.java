// Stands in for EasyPhotos' AdListener: told when the picker's ad views are ready.
package com.huantansheng.easyphotos.models.ad;

public interface AdListener {
    void onPhotosAdLoaded();

    void onAlbumItemsAdLoaded();
}
