package com.dalvero.statusdownloader.photoeditor.love.sticker;

import android.graphics.Bitmap;

/**
 * Keeps a sticker view together with the bitmap it shows, so listeners created for the sticker
 * can reach the view to remove or re-add it.
 */
public class StickerItem {
    public final StickerView view;
    public final Bitmap bitmap;

    public StickerItem(StickerView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
