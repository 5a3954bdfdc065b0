// Stands in for EasyPhotos' StringUtils.
package com.huantansheng.easyphotos.utils.String;

public class StringUtils {
    /** "a/b/Camera" gives "Camera". */
    public static String getLastPathSegment(String path) {
        if (path == null) return "";
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }
}
