/*
 * Robolectric tests of MainActivity's home screen: the intent each button starts, the exit dialog
 * shown on back, and the row of other apps filled from a network reply. Started intents are read
 * one at a time from the shadow activity's queue. The two ad-row tests point Constants.BASE_URL
 * and Constants.SUBSCRIBE at an AppListServer that serves a temporary JSON file. They then build
 * the activity and pump the main looper until the reply has been shown.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the view with this id and pops the next intent the activity started.
     * getNextStartedActivity gives null when the click started nothing, so callers then fail on
     * getComponent or getDataString.
     */
    private static Intent clickAndGetStarted(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsStartTheirScreensAndIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String pkg = activity.getPackageName();

        Intent collage = clickAndGetStarted(activity, R.id.btnCollage);
        assertEquals(GalleryActivity1.class.getName(), collage.getComponent().getClassName());
        // The default of true means only an extra stored as false passes, so a missing extra also
        // fails here.
        assertFalse(collage.getBooleanExtra(MainActivity.scrapBookKey, true));
        Intent scrapbook = clickAndGetStarted(activity, R.id.btnScrapbook);
        assertEquals(GalleryActivity1.class.getName(), scrapbook.getComponent().getClassName());
        // Here the default is false, so the extra must be present and true.
        assertTrue(scrapbook.getBooleanExtra(MainActivity.scrapBookKey, false));
        assertEquals(MyAlbumActivity.class.getName(),
                clickAndGetStarted(activity, R.id.btnAlbum).getComponent().getClassName());
        // More searches the store by publisher, while Rate opens this app's own page, built from
        // getPackageName().
        assertEquals("market://search?q=pub:Dalvero", clickAndGetStarted(activity, R.id.btnMore).getDataString());
        assertEquals("market://details?id=" + pkg, clickAndGetStarted(activity, R.id.btnRate).getDataString());
        Intent share = clickAndGetStarted(activity, R.id.btnShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text doubles as the failure message. It must begin with the app name and end with
        // this package's store page.
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name)) && text.endsWith("details?id=" + pkg));
    }

    @Test
    public void backAsksBeforeLeavingNoStaysYesFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows an ExitDialog; No must close it and leave the activity
        // running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a fresh dialog, so getLatestDialog is read again, and Yes must
        // finish the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adRowFillsFromTheServerWithoutThisAppAndTheDeviceIsRegistered() throws Exception {
        // Three entries, the second carrying this app's own package name, so the row is expected
        // to show only Frames and Stickers. Only Frames has a url, which the tap check below
        // needs.
        AppListServer server = serve("{\"result\":{\"status\":200},\"data\":["
                + "{\"id\":\"1\",\"title\":\"Frames\",\"url\":\"http://127.0.0.1/frames\",\"packegename\":\"a.frames\"},"
                + "{\"id\":\"2\",\"title\":\"Self\",\"packegename\":\"com.dalvero.statusdownloader.photoeditor.love\"},"
                + "{\"id\":\"3\",\"title\":\"Stickers\",\"packegename\":\"a.stickers\"}]}");
        try {
            // A fixed ANDROID_ID is set before the activity starts so the posted device_id can be
            // compared.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> titles = new ArrayList<>();
            // Reply and registration arrive off the main thread, so this polls up to 100 times at
            // 50 ms (about 5 s). Each round idles the main looper and recollects the titles from
            // scratch, until titles show and the server holds a posted tag.
            for (int i = 0; i < 100 && (titles.isEmpty() || server.postedTags().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                titles.clear();
                collectTitles(activity.findViewById(R.id.myadsrecy), titles);
            }
            assertEquals(Arrays.asList("Frames", "Stickers"), titles);
            // findViewById returns the first app_layout in the list, the Frames row, whose url the
            // tap must open.
            activity.findViewById(R.id.myadsrecy).findViewById(R.id.app_layout).performClick();
            assertEquals("http://127.0.0.1/frames", shadowOf(activity).getNextStartedActivity().getDataString());
            // The first posted form must carry the package as sku, the device id set above, and
            // some token.
            Map<String, String> tag = server.postedTags().get(0);
            assertEquals("com.dalvero.statusdownloader.photoeditor.love", tag.get("tag[sku]"));
            assertEquals("device-7", tag.get("tag[device_id]"));
            assertNotNull(tag.get("tag[token]"));
        } finally {
            // Stopped in finally so that a failed assertion still shuts the server.
            server.stop();
        }
    }

    @Test
    public void adRowStaysEmptyWhenTheReplyStatusIsNot200() throws Exception {
        // Status 500 with an otherwise valid entry: the row must ignore the data.
        AppListServer server = serve("{\"result\":{\"status\":500},\"data\":[{\"id\":\"1\",\"title\":\"Frames\",\"packegename\":\"a.frames\"}]}");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // No event marks that the reply was handled, so twenty fixed rounds of 50 ms give it
            // time before the check.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> titles = new ArrayList<>();
            collectTitles(activity.findViewById(R.id.myadsrecy), titles);
            assertTrue(titles.toString(), titles.isEmpty());
        } finally {
            server.stop();
        }
    }

    /** Starts the replacement server on json and points both base URLs at it. */
    private static AppListServer serve(String json) throws Exception {
        // The JSON goes into a temporary file, the form in which AppListServer takes it.
        Path file = Files.createTempFile("myads", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        AppListServer server = new AppListServer(0, file).start();
        // These static fields are overwritten and not restored, so they keep pointing at this
        // server for later code in the same run. Callers build the activity only after this.
        Constants.BASE_URL = server.baseUrl();
        Constants.SUBSCRIBE = server.baseUrl();
        return server;
    }

    /**
     * Depth-first walk in child order that gathers the text of each nameapp view. It does not
     * descend into a nameapp view, and other leaf views are skipped.
     */
    private static void collectTitles(View view, List<String> titles) {
        if (view.getId() == R.id.nameapp) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
