/*
 * Bitmap helpers plus the path of the collage storage folder. scaleDown shrinks a bitmap only when
 * a side is over the limit, keeping its shape through calculateScaledOptions. resize stretches a
 * bitmap to exact target sizes. getStoragePath makes the folder if needed and returns its path.
 */
package com.dalvero.statusdownloader.photoeditor.love.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.dalvero.statusdownloader.photoeditor.love.AppConfig;
import com.dalvero.statusdownloader.photoeditor.love.R;

import java.io.File;

public class ImageUtils {


    private static final int[] ATTRS = new int[]{R.attr.actionBarSize};

    /**
     * An image already within maxImageSize on both sides keeps the identity matrix, so the result
     * is a same-size filtered copy. For example, 2000x1000 with a limit of 500 gives ratio 0.25
     * and a 500x250 result.
     */
    public static Bitmap scaleDown(Bitmap realImage, int maxImageSize) {

        Matrix matrix = new Matrix();
        if (realImage.getWidth() > maxImageSize || realImage.getHeight() > maxImageSize) {
            final BitmapFactory.Options options = calculateScaledOptions(realImage.getWidth(), realImage.getHeight(), maxImageSize);
            matrix.postScale((float) options.outWidth / realImage.getWidth(), (float) options.outHeight / realImage.getHeight());
        }
        return Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), matrix, true);
    }


    /**
     * Width and height are scaled on their own, so the aspect ratio is lost unless the targets
     * match it. A null image is returned as null, and no filtering is used.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null) return image;

        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) maxWidth / (float) originalWidth, (float) maxHeight / (float) originalHeight);

        return Bitmap.createBitmap(image, 0, 0, originalWidth, originalHeight, matrix, false);
    }

    // Scales the longer side to maxSize, keeping the aspect ratio
    private static BitmapFactory.Options calculateScaledOptions(int width, int height, int maxSize) {
        // The condition holds when width is at least height, so a square image is measured by its
        // width.
        final float ratio = width > height || height <= width
                ? (float) maxSize / width
                : (float) maxSize / height;
        // The Options object only carries the two computed sizes back to scaleDown and is never
        // used for decoding.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 333.4 gives 333 and 333.6
        // gives 334.
        options.outWidth = (int) (width * ratio + 0.5f);
        options.outHeight = (int) (height * ratio + 0.5f);
        return options;
    }

    /**
     * mkdir makes only the last folder level, and the path is returned whether or not it was
     * created.
     */
    public static String getStoragePath() {
        File file = new File(Environment.getExternalStorageDirectory() + AppConfig.collageSuffix);
        if (!file.exists()) {
            file.mkdir();
        }

        return Environment.getExternalStorageDirectory() + AppConfig.collageSuffix;
    }

}
