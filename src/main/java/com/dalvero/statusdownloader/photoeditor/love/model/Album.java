package com.dalvero.statusdownloader.photoeditor.love.model;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket: its name, cover image, and the ids and orientations of its images in
 * step. GalleryActivity1 fills ids and items; GalleryAlbumActivity reads the same data as
 * photoIds and photos.
 */
public class Album {
    public int bucketId;
    public String name;
    public int coverId;
    public final List<Integer> ids = new ArrayList<>();
    /** The same list as ids. */
    public final List<Integer> photoIds = ids;
    public final List<Integer> orientations = new ArrayList<>();
    public List<BitmapSource> items = new ArrayList<>();
    /** A live view of items, the same object on every read. */
    public final List<com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource> photos =
            new AbstractList<com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource>() {
                @Override
                public com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource get(int i) {
                    return items.get(i);
                }

                @Override
                public int size() {
                    return items.size();
                }
            };

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }
}
