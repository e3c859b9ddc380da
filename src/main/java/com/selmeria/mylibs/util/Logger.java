/*
 * Writes error-level log lines through Log.e, and skips them whenever the static enabled flag is
 * false.
 */
package com.selmeria.mylibs.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;
    private static String tag = "LOGGER";

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

}
