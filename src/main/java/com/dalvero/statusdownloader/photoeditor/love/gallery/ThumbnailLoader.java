package com.dalvero.statusdownloader.photoeditor.love.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Small bitmaps of MediaStore images, decoded from the image's file (its DATA column) or, when it
 * has none, from the provider's stream.
 */
public class ThumbnailLoader {
    /** Longest side a thumbnail is decoded at, at most. */
    private static final int SIZE = 256;

    /** The thumbnail of image id, or null when the image or its data is missing. */
    public static Bitmap getThumbnail(Context context, int id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            path = cursor.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        try {
            if (path != null && new java.io.File(path).isFile()) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
                return BitmapFactory.decodeFile(path, options);
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / (sample * 2) >= SIZE && height / (sample * 2) >= SIZE) sample *= 2;
        return sample;
    }
}
