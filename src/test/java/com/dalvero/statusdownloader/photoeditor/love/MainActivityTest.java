package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void homeStartsAndCollageOpensTheGallery() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnScrapbook, R.id.btnCollage, R.id.btnAlbum, R.id.btnMore, R.id.btnRate, R.id.btnShare};
        for (int id : buttons) {
            assertNotNull(activity.findViewById(id));
        }
        activity.findViewById(R.id.btnCollage).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity1.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra(MainActivity.scrapBookKey, true));
    }

    @Test
    public void adRowFillsFromTheServerWithoutThisAppAndTheDeviceIsRegistered() throws Exception {
        Path json = Files.createTempFile("myads", ".json");
        Files.write(json, ("{\"result\":{\"status\":200},\"data\":["
                + "{\"id\":\"1\",\"title\":\"Frames\",\"packegename\":\"a.frames\"},"
                + "{\"id\":\"2\",\"title\":\"Self\",\"packegename\":\"com.dalvero.statusdownloader.photoeditor.love\"},"
                + "{\"id\":\"3\",\"title\":\"Stickers\",\"packegename\":\"a.stickers\"}]}").getBytes(StandardCharsets.UTF_8));
        AppListServer server = new AppListServer(0, json).start();
        try {
            Constants.BASE_URL = server.baseUrl();
            Constants.SUBSCRIBE = server.baseUrl();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 100 && (titles.isEmpty() || server.postedTags().isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                titles.clear();
                collectTitles(activity.findViewById(R.id.myadsrecy), titles);
            }
            assertEquals(Arrays.asList("Frames", "Stickers"), titles);
            Map<String, String> tag = server.postedTags().get(0);
            assertEquals("com.dalvero.statusdownloader.photoeditor.love", tag.get("tag[sku]"));
            assertNotNull(tag.get("tag[token]"));
        } finally {
            server.stop();
        }
    }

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
