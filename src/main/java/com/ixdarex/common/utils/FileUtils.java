package com.ixdarex.common.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The cache folder for images compressed with Luban, created when missing.
     */
    public static String getLubanPath() {
        File dir = new File(Utils.getApp().getCacheDir(), "luban");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
