// Stands in for EasyPhotos' AlbumItem: one folder (or "all photos") and its photos.
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;

public class AlbumItem {
    public String name;
    public String folderPath;
    public String coverImagePath;
    public ArrayList<Photo> photos = new ArrayList<>();

    public AlbumItem(String name, String folderPath, String coverImagePath) {
        this.name = name;
        this.folderPath = folderPath;
        this.coverImagePath = coverImagePath;
    }

    public void addImageItem(Photo photo) {
        photos.add(photo);
    }

    public void addImageItem(int index, Photo photo) {
        photos.add(index, photo);
    }
}
