package com.dalvero.statusdownloader.photoeditor.love;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

/**
 * Shared helpers of the app's screens: event log, store and share intents, dp conversion.
 */
public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    private static final String STORE_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String STORE_PUBLISHER = "market://search?q=pub:";
    private static final String WEB_PUBLISHER = "https://play.google.com/store/search?q=pub:";
    /** Store publisher name used by openMoreApps. */
    private static final String PUBLISHER = "Dalvero";

    /** Records a user event. There is no analytics service here, so it goes to the log. */
    public void logEvent(String event) {
        Log.d("event", event);
    }

    /** Opens the publisher's app list in the store, or on the web when no store app is there. */
    public void openMoreApps() {
        openWithFallback(STORE_PUBLISHER + PUBLISHER, WEB_PUBLISHER + PUBLISHER);
    }

    /** Opens the store page of packageName so the user can rate it. */
    public void rateApp(String packageName) {
        openWithFallback(STORE_DETAILS + packageName, WEB_DETAILS + packageName);
    }

    /** Sends a plain-text share of the app name and its store link. */
    public void shareApp(String appName, String packageName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, appName + "\n" + WEB_DETAILS + packageName);
        try {
            startActivity(send);
        } catch (ActivityNotFoundException e) {
            Log.d("shareApp", "no app to share with");
        }
    }

    /** Opens url in whatever app handles it. A url nothing can open is logged and ignored. */
    public void openUrl(String url) {
        if (url == null || url.isEmpty()) return;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.d("openUrl", "no app for " + url);
        }
    }

    /** Converts dp to whole pixels for this screen. */
    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    private void openWithFallback(String storeUrl, String webUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            openUrl(webUrl);
        }
    }
}
