/*
 * Blurs a Bitmap in three steps: it copies the pixels into an int array, runs the native
 * blurPixels on that array, and writes the array back.
 */
package com.selmeria.libs.blur;

import android.graphics.Bitmap;

public final class BitmapBlur extends StackNative {

    /**
     * Returns null for a radius below 1, and the prepared bitmap unblurred for radius 1. With
     * canReuseInBitmap the original itself is changed and returned, so it must be mutable for
     * setPixels; otherwise a mutable copy is blurred. The array holds w*h ints, for example
     * 4,000,000 bytes for a 1000x1000 image.
     */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {

        // 栈模糊参数
        if (radius < 1) {
            return null;
        }

        Bitmap bitmap = prepareBitmap(original, canReuseInBitmap);

        if (radius == 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] currentPixels = new int[w * h];
        bitmap.getPixels(currentPixels, 0, w, 0, 0, w, h);

        // 应用native模糊算法
        blurPixels(currentPixels, w, h, radius);

        bitmap.setPixels(currentPixels, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * 准备模糊bitmap
     */
    private static Bitmap prepareBitmap(Bitmap original, boolean canReuseInBitmap) {
        if (original == null) {
            throw new NullPointerException("Blur bitmap original isn't null");
        }

        Bitmap.Config config = original.getConfig();
        if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
            throw new RuntimeException("Blur bitmap only supported Bitmap.Config.ARGB_8888 and Bitmap" +
                    ".Config.RGB_565.");
        }
        if (canReuseInBitmap) {
            return original;
        } else {
            return original.copy(config, true);
        }
    }

}
