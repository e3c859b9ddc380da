/*
 * Checks that the album list groups MediaStore images by bucket and that tapping a row opens that
 * album. A fake provider answers only the external images uri, with three rows, filling each
 * column the activity asks for from a small table. The test registers it, builds the activity with
 * the scrapbook flag, walks the view tree for clickable rows and album name and count texts, then
 * checks the launched intent and the static albums list.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivity1Test {

    /** MediaStore with three images in two buckets; a single image's own row has no data. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider is ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Built on the caller's own projection, so columns come back in whatever order the
            // activity asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return cursor;
            // Each row is id, bucket name and bucket id, with the fourth value given for every
            // other column asked for; two images share the Camera bucket.
            Object[][] images = {{11, "Camera", 1, 0}, {12, "Screens", 2, 90}, {13, "Camera", 1, 0}};
            for (Object[] image : images) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Picks the row value by column name, so any column not named falls to the
                    // fourth value.
                    row[i] = column.equals(MediaStore.Images.ImageColumns._ID) ? image[0]
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? image[1]
                            : column.equals(MediaStore.Images.Media.BUCKET_ID) ? image[2] : image[3];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations store nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumsAreListedAsRowsAndARowOpensItsAlbum() {
        // Registered before the activity is built so its image query reaches this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The scrapbook flag is set here to check it is passed on to the album screen.
        Intent intent = new Intent().putExtra(MainActivity.scrapBookKey, true);
        GalleryActivity1 activity = Robolectric.buildActivity(GalleryActivity1.class, intent).setup().get();
        // Idling the main looper runs work the activity has posted, so the rows are on screen
        // before the walk.
        shadowOf(Looper.getMainLooper()).idle();

        List<View> rows = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.gallery), rows, texts);
        // Camera comes first with its two images (11 and 13), then Screens with its one.
        assertEquals(Arrays.asList("Camera", "2", "Screens", "1"), texts);

        rows.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryAlbumActivity.class.getName(), started.getComponent().getClassName());
        // The album's index in the list travels as "pos", with its name as "album".
        assertEquals(0, started.getIntExtra("pos", -1));
        assertEquals("Camera", started.getStringExtra("album"));
        assertTrue(started.getBooleanExtra(MainActivity.scrapBookKey, false));
        // The static album list keeps the ids of each bucket in cursor order.
        assertEquals(Arrays.asList(11, 13), GalleryActivity1.albums.get(0).ids);
    }

    private static void collect(View view, List<View> rows, List<String> texts) {
        // Every view with a click listener counts as a row, in depth-first layout order.
        if (view.hasOnClickListeners()) rows.add(view);
        // Name and count views give their text and are not searched further; other groups are
        // walked child by child, so texts come in layout order.
        if (view.getId() == R.id.txtAlbumName || view.getId() == R.id.txtAlbumCount) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows, texts);
            }
        }
    }
}
