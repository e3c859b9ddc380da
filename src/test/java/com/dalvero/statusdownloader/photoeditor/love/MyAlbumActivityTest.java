/*
 * Robolectric tests of the album screen, reached through MainActivity's Album button. Saved images
 * in ImageUtils.getStoragePath() must be listed newest first with their name and modified time,
 * and a row tap must open PreviewActivity on that file. An empty folder must give an empty list.
 * Rows and texts are found by walking the RecyclerView's view tree.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvero.statusdownloader.photoeditor.love.api.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    @Test
    public void collagesAreListedNewestFirstAndATapOpensThePreview() throws Exception {
        File dir = new File(ImageUtils.getStoragePath());
        // The modification times are out of order: new is 300000 ms after old and mid 100000 ms
        // after, so newest first gives new, mid, old.
        long[] times = {1700000000000L, 1700000300000L, 1700000100000L};
        String[] names = {"collage_old", "collage_new", "collage_mid"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 4x4 PNG, so the preview below can decode it.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Set after the stream is closed, since writing would change the time again.
            file.setLastModified(times[i]);
        }
        MyAlbumActivity activity = openAlbum();

        List<View> rows = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.recycler_view), rows, texts);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd | HH:mm");
        // Texts come in pairs per row: the file name without .png under title, then the time in
        // this pattern under count.
        assertEquals(Arrays.asList("collage_new", format.format(new Date(times[1])),
                "collage_mid", format.format(new Date(times[2])),
                "collage_old", format.format(new Date(times[0]))), texts);

        // Index 1 is the second clickable row found, which is the collage_mid entry.
        rows.get(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(dir, "collage_mid.png").getAbsolutePath(),
                started.getStringExtra(AppConfig.imagePathExtra));
        // Opening the preview with the started intent checks that the path leads to an image that
        // loads into imgPreview.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable());
    }

    @Test
    public void anEmptyFolderShowsAnEmptyList() {
        List<View> rows = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // No files are written here, so this expects the storage folder to start empty.
        collect(openAlbum().findViewById(R.id.recycler_view), rows, texts);
        assertTrue(rows.isEmpty() && texts.isEmpty());
    }

    private static MyAlbumActivity openAlbum() {
        // Opening through MainActivity also checks that the Album button routes to this screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAlbum).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), intent.getComponent().getClassName());
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class, intent).setup().get();
        // Idling the main looper runs work the activity posted during setup before the list is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void collect(View view, List<View> rows, List<String> texts) {
        // Every view with a click listener counts as a row, except overflow views. Title and count
        // texts are taken without descending into those views.
        if (view.hasOnClickListeners() && view.getId() != R.id.overflow) rows.add(view);
        if (view.getId() == R.id.title || view.getId() == R.id.count) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows, texts);
            }
        }
    }
}
