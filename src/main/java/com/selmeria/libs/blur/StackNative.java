/*
 * Loads the native blur library once and declares its pixel-blurring entry point.
 */
package com.selmeria.libs.blur;

class StackNative {

    static {
        System.loadLibrary("ideal_blur");
    }

    protected static native void blurPixels(int[] pixels, int w, int h, int radius);
}
