// Stands in for EasyPhotos' AlbumModel: reads the device's pictures from MediaStore off the main
// thread into an "all photos" album plus one album per folder, newest first.
package com.huantansheng.easyphotos.models.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.entity.Album;
import com.huantansheng.easyphotos.models.album.entity.AlbumItem;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.String.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Each getInstance call starts a new thread that empties the shared album under its lock, refills
 * it from MediaStore, and then runs the callback on that worker thread.
 */
public class AlbumModel {
    public interface CallBack {
        void onAlbumWorkedCallBack();
    }

    public static AlbumModel instance;
    public final Album album = new Album();

    public static AlbumModel getInstance(Context context, CallBack callBack) {
        if (instance == null) {
            instance = new AlbumModel();
        }
        instance.query(context.getApplicationContext(), callBack);
        return instance;
    }

    public static void clear() {
        if (instance != null) instance.album.clear();
        instance = null;
    }

    private void query(final Context context, final CallBack callBack) {
        new Thread(() -> {
            synchronized (album) {
                album.clear();
                read(context);
            }
            if (callBack != null) callBack.onAlbumWorkedCallBack();
        }, "easyphotos-album").start();
    }

    @SuppressWarnings("deprecation")
    private void read(Context context) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            return;
        }
        if (cursor == null) return;
        String allName = context.getString(R.string.selector_folder_all_easy_photos);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) continue;
                Photo photo = new Photo(cursor.getString(1), path, cursor.getLong(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getLong(5), cursor.getString(6));
                if (album.isEmpty()) album.addAlbumItem(allName, "", path);
                album.getAlbumItem(allName).addImageItem(photo);
                String folderPath = new File(path).getParent();
                String folderName = StringUtils.getLastPathSegment(folderPath);
                album.addAlbumItem(folderName, folderPath, path);
                album.getAlbumItem(folderName).addImageItem(photo);
            }
        } finally {
            cursor.close();
        }
    }

    public ArrayList<AlbumItem> getAlbumItems() {
        return album.albumItems;
    }

    public ArrayList<Photo> getCurrAlbumItemPhotos(int currAlbumItemIndex) {
        return album.albumItems.isEmpty() ? new ArrayList<>() : album.albumItems.get(currAlbumItemIndex).photos;
    }
}
