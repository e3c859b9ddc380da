package com.dalvero.statusdownloader.photoeditor.love.gallery;

import android.content.Context;

/**
 * One MediaStore image (or an album cover) as the gallery shows it. selectedCount counts how many
 * times the image is in the current pick.
 */
public class BitmapSource {
    public final String name;
    public final String label;
    /** True for an album cover, false for a single photo. */
    public final boolean isAlbum;
    public final int id;
    public final int orientation;
    public int selectedCount;

    public BitmapSource(Context context, String name, String label, boolean isAlbum, int id,
                        int orientation) {
        this.name = name;
        this.label = label;
        this.isAlbum = isAlbum;
        this.id = id;
        this.orientation = orientation;
    }
}
