package com.dalvero.statusdownloader.photoeditor.love.model;

import android.content.Context;

/** The same class as gallery.BitmapSource, under the name GalleryActivity1 imports. */
public class BitmapSource extends com.dalvero.statusdownloader.photoeditor.love.gallery.BitmapSource {
    public BitmapSource(Context context, String name, String label, boolean isAlbum, int id,
                        int orientation) {
        super(context, name, label, isAlbum, id, orientation);
    }
}
