// Stands in for EasyPhotos' Result: the photos selected so far, in selection order.
package com.huantansheng.easyphotos.result;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

public class Result {
    public static ArrayList<Photo> photos = new ArrayList<>();

    /** Selects the photo; 0 when added. */
    public static int addPhoto(Photo photo) {
        photo.selected = true;
        if (!photos.contains(photo)) photos.add(photo);
        return 0;
    }

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        photos.remove(photo);
    }

    public static void removePhoto(int index) {
        removePhoto(photos.get(index));
    }

    public static void clear() {
        for (Photo photo : photos) photo.selected = false;
        photos.clear();
    }

    public static boolean isEmpty() {
        return photos.isEmpty();
    }

    public static int count() {
        return photos.size();
    }

    public static String getPhotoPath(int index) {
        return photos.get(index).path;
    }

    /** Its 1-based place in the selection, e.g. "2"; "0" when not selected. */
    public static String getSelectorNumber(Photo photo) {
        return String.valueOf(photos.indexOf(photo) + 1);
    }

    /** Marks every selected photo with the "original image" choice. */
    public static void processOriginal() {
        boolean original = Setting.originalMenuUsable && Setting.selectedOriginal;
        for (Photo photo : photos) photo.selectedOriginal = original;
    }
}
