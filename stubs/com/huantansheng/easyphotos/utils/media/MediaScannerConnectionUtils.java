// Stands in for EasyPhotos' MediaScannerConnectionUtils: lets the gallery index new files.
package com.huantansheng.easyphotos.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerConnectionUtils {
    public static void refresh(Context context, String... paths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}
