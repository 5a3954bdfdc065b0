// Stands in for EasyPhotos' ImageEngine: how the picker loads a photo into an ImageView.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}
