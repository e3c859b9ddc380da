package com.selmeria.filter.echo;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.selmeria.filter.echo.filters.ImageFilter;

/**
 * The filters behind the thumbnails idealfilter1 to idealfilter18, by tab position 0 to 17.
 * Worked examples on pure red (255, 0, 0): position 0 keeps it, position 1 (greyscale) gives
 * (54, 54, 54), position 3 (invert) gives (0, 255, 255).
 */
public class FilterFactory {

    /**
     * Returns the filter for a tab position, or null for a position outside 0..17.
     */
    public static ImageFilter createFilter(Context context, int pos) {
        ColorMatrix cm = new ColorMatrix();
        switch (pos) {
            case 0: // original
                return new ImageFilter();
            case 1: // greyscale, luminance 0.213 R + 0.715 G + 0.072 B
                cm.setSaturation(0f);
                return new ImageFilter(cm);
            case 2: // sepia
                cm.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                return new ImageFilter(cm);
            case 3: // invert
                cm.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                return new ImageFilter(cm);
            case 4: // warm
                cm.setScale(1.15f, 1.0f, 0.85f, 1f);
                return new ImageFilter(cm);
            case 5: // cool
                cm.setScale(0.85f, 1.0f, 1.15f, 1f);
                return new ImageFilter(cm);
            case 6: // high contrast, around mid grey
                return new ImageFilter(contrast(1.5f));
            case 7: // brighter, +40 on each channel
                return new ImageFilter(offset(40));
            case 8: // darker, -40 on each channel
                return new ImageFilter(offset(-40));
            case 9: // vivid, saturation 1.8
                cm.setSaturation(1.8f);
                return new ImageFilter(cm);
            case 10: // faded, saturation 0.5
                cm.setSaturation(0.5f);
                return new ImageFilter(cm);
            case 11: // vintage: faded sepia tone with lifted blacks
                cm.setSaturation(0.4f);
                cm.postConcat(new ColorMatrix(new float[]{
                        0.9f, 0, 0, 0, 30,
                        0, 0.85f, 0, 0, 20,
                        0, 0, 0.7f, 0, 10,
                        0, 0, 0, 1, 0}));
                return new ImageFilter(cm);
            case 12: // channel swap: red and blue exchanged
                cm.set(new float[]{
                        0, 0, 1, 0, 0,
                        0, 1, 0, 0, 0,
                        1, 0, 0, 0, 0,
                        0, 0, 0, 1, 0});
                return new ImageFilter(cm);
            case 13: // black and white: luminance threshold at 128
                return new ImageFilter() {
                    @Override
                    protected int filterPixel(int color) {
                        int lum = luminance(color);
                        int v = lum >= 128 ? 255 : 0;
                        return (color & 0xFF000000) | (v << 16) | (v << 8) | v;
                    }
                };
            case 14: // posterize: four levels per channel (0, 85, 170, 255)
                return new ImageFilter() {
                    @Override
                    protected int filterPixel(int color) {
                        int r = level((color >> 16) & 0xFF);
                        int g = level((color >> 8) & 0xFF);
                        int b = level(color & 0xFF);
                        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
                    }

                    private int level(int c) {
                        return (c * 4 / 256) * 85;
                    }
                };
            case 15: // lomo: contrast 1.3 and saturation 1.4
                cm.setSaturation(1.4f);
                cm.postConcat(contrast(1.3f));
                return new ImageFilter(cm);
            case 16: // night: darker and blue
                cm.set(new float[]{
                        0.5f, 0, 0, 0, 0,
                        0, 0.6f, 0, 0, 0,
                        0, 0, 0.9f, 0, 40,
                        0, 0, 0, 1, 0});
                return new ImageFilter(cm);
            case 17: // rose: a pink tint
                cm.set(new float[]{
                        1, 0, 0, 0, 40,
                        0, 0.9f, 0, 0, 0,
                        0, 0, 1, 0, 20,
                        0, 0, 0, 1, 0});
                return new ImageFilter(cm);
            default:
                return null;
        }
    }

    private static ColorMatrix contrast(float c) {
        float t = 128f * (1f - c);
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix offset(float v) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, v,
                0, 1, 0, 0, v,
                0, 0, 1, 0, v,
                0, 0, 0, 1, 0});
    }

    private static int luminance(int color) {
        return Math.round(0.213f * ((color >> 16) & 0xFF) + 0.715f * ((color >> 8) & 0xFF)
                + 0.072f * (color & 0xFF));
    }
}
