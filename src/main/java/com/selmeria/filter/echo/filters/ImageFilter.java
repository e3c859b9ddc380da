package com.selmeria.filter.echo.filters;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A filter worked out pixel by pixel on the CPU. By default each pixel goes through a 4x5 colour
 * matrix, in the layout of {@link ColorMatrix}: for red,
 * R' = m[0]*R + m[1]*G + m[2]*B + m[3]*A + m[4], rounded and clamped to 0..255. Subclasses may
 * replace filterPixel for work a matrix cannot do.
 */
public class ImageFilter {
    private final float[] matrix;

    /**
     * The identity filter: every pixel stays as it is.
     */
    public ImageFilter() {
        this(new ColorMatrix());
    }

    public ImageFilter(ColorMatrix colorMatrix) {
        this.matrix = colorMatrix.getArray().clone();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with every pixel filtered. The source is
     * left unchanged.
     */
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filterPixel(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    protected int filterPixel(int color) {
        int a = color >>> 24;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        float[] m = matrix;
        int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
        int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
        int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
        return (na << 24) | (nr << 16) | (ng << 8) | nb;
    }

    protected static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
