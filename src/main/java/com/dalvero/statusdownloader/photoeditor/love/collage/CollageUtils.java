package com.dalvero.statusdownloader.photoeditor.love.collage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CollageUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Longest side a photo is decoded to when count photos share a collage of dp on its long
     * side: 1500 dp at density 3 and three photos give 4500 / 3 = 1500 px.
     */
    public static int computeImageSize(Context context, int count, float dp) {
        return dpToPx(context, dp) / Math.max(count, 1);
    }

    /**
     * Scrapbook items cover only part of the collage, so they are decoded to half of size.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeFile(String path, int size, boolean isScrapBook) {
        try {
            return decode(readAll(new FileInputStream(path)), 0, isScrapBook ? size / 2 : size);
        } catch (IOException e) {
            Log.e("CollageUtils", "cannot read " + path);
            return null;
        }
    }

    /**
     * Loads the MediaStore image with this id, turned by degrees (its orientation) and scaled so
     * its longer side is at most size (half of it for the scrapbook). The content is read
     * through the resolver, falling back to the file in the DATA column. Returns null when
     * neither can be decoded.
     */
    public static Bitmap loadImage(Context context, long id, int degrees, int size, boolean isScrapBook) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        byte[] data = null;
        try {
            data = readAll(context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            Log.w("CollageUtils", "cannot open " + uri);
        }
        if (data == null || data.length == 0) {
            String path = queryPath(context, uri);
            if (path != null) {
                try {
                    data = readAll(new FileInputStream(path));
                } catch (IOException e2) {
                    Log.e("CollageUtils", "cannot read " + path);
                }
            }
        }
        return data == null || data.length == 0 ? null : decode(data, degrees, isScrapBook ? size / 2 : size);
    }

    /**
     * Angle in degrees of the line from (px, py) to (x, y), growing clockwise on screen.
     */
    public static float angle(float x, float y, float px, float py) {
        return (float) Math.toDegrees(Math.atan2(y - py, x - px));
    }

    private static String queryPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("CollageUtils", "cannot query " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Subsamples by powers of two while the image stays at least twice size, then rotates and
     * scales the rest of the way in one step.
     */
    private static Bitmap decode(byte[] data, int degrees, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int sample = 1;
        while (size > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }

        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = size > 0 && longSide > size ? (float) size / longSide : 1.0F;
        if (scale == 1.0F && degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
