// Stands in for EasyPhotos' Album: the folders by name, in the order found.
package com.huantansheng.easyphotos.models.album.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Album {
    public final ArrayList<AlbumItem> albumItems = new ArrayList<>();
    private final LinkedHashMap<String, AlbumItem> byName = new LinkedHashMap<>();

    /** Adds a folder unless one of that name is there. */
    public void addAlbumItem(String name, String folderPath, String coverImagePath) {
        if (byName.containsKey(name)) return;
        AlbumItem item = new AlbumItem(name, folderPath, coverImagePath);
        byName.put(name, item);
        albumItems.add(item);
    }

    public AlbumItem getAlbumItem(String name) {
        return byName.get(name);
    }

    public boolean isEmpty() {
        return albumItems.isEmpty();
    }

    public void clear() {
        albumItems.clear();
        byName.clear();
    }
}
