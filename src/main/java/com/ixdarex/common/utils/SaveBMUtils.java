/*
 * Writes bitmaps as JPEG files named fileName.jpg under the Pictures folder of external storage,
 * either at a given quality or after lowering quality until the encoded size fits a kilobyte
 * limit. Every save goes through saveBitmapToFile. The path-returning methods decode the source,
 * save it, recycle the decoded bitmap and return the saved file's absolute path or null.
 */
package com.ixdarex.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存放bitmap
 */

public class SaveBMUtils {

    /**
     * 存储bitmap
     *
     * @param fileName 文件名(不含.jpg)
     */
    public static File saveMyBitmap(Bitmap bitmap, String fileName) {
        return saveBitmapToFile(bitmap, fileName, 100);
    }

    /**
     * @param fileName 文件名(照片)
     */
    public static String getPicPath(String fileName) {
        // Builds the same path that saveBitmapToFile writes to, without checking that the file
        // exists.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName + ".jpg";
    }

    /**
     * 压缩成小于200KB的文件 存放到user_icon
     *
     * @param fromPath 原始文件的地址
     * @return 压缩以后存放的地址
     */
    public static String getCompressFile(String fromPath) {
        return getCompressFile(fromPath, 200, "user_icon");
    }

    /**
     * @param fromPath    原始文件地址
     * @param maxPackage  最大文件大小(KB)
     * @param tempSaveKey 保存的文件名
     */
    public static String getCompressFile(String fromPath, int maxPackage, String tempSaveKey) {
        // A missing or unreadable source decodes to null, and the method returns null without
        // writing anything.
        Bitmap bitmap = BitmapFactory.decodeFile(fromPath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int size = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // 质量不能降到0以下
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxPackage && size > 10) {
            byteArrayOutputStream.reset();
            size = size - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, size, byteArrayOutputStream);
        }
        // The buffer only measures size; the bitmap is encoded again at the chosen quality into
        // the file.
        File file = saveBitmapToFile(bitmap, tempSaveKey, size);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 得到一个压缩后的bitmap 存入key 返回地址
     *
     * @param fromPath 原始的地址
     * @param size     压缩质量(0-100)
     * @param key      保存的文件名
     */
    public static String getCompressBitmap(String fromPath, int size, String key) {
        Bitmap bitmap = BitmapFactory.decodeFile(fromPath);
        if (bitmap == null) {
            return null;
        }
        File file = saveBitmapToFile(bitmap, key, size);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 按指定质量压缩bitmap并存储到 file
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fileName, int size) {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File imageFile = new File(sdCardPath + File.separator + Environment.DIRECTORY_PICTURES + "/" + fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any existing file with the same name; if it cannot be
            // opened, null is returned.
            fos = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, size, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Errors from flush and close are only printed and do not change the result, so null comes
        // only from a failed open.
        return imageFile;
    }

}
