/*
 * Stores the display's pixel width and height in static fields, which stay zero until
 * measureScreen runs; GalleryActivity1 calls it at the start of onCreate.
 */
package com.selmeria.mylibs.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    public static int screenWidth, screenHeight;

    /**
     * Prefix for a store details page; a package name is appended to it.
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";

    public static void measureScreen(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

}
