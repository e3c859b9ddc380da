/*
 * Checks CollageActivity's background tools by what they leave in the saved collage: a colour
 * swatch, a pattern tile and a picked photo with its blur slider. Setup runs the shared collage
 * setup, then registers a MediaStore provider that also opens image files, and opens the activity.
 * Picked photos are decoded by the framework's own getBitmap, reached through the shadow and
 * reflector below, which reads the picture through the resolver from this provider's openFile.
 * Each test taps a tab of the main tab strip, acts on the tool it shows, then saves and reads a
 * pixel near the top left corner, where the background is expected to show.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static com.dalvero.statusdownloader.photoeditor.love.CollageActivityTest.save;
import static com.dalvero.statusdownloader.photoeditor.love.CollageActivityTest.tab;
import static com.dalvero.statusdownloader.photoeditor.love.CollageActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CollageBackgroundTest.ShadowImagesMedia.class)
public class CollageBackgroundTest {
    /** The collage test's MediaStore, which also opens image n's file for the picker's result. */
    public static class Media extends CollageActivityTest.Media {
        /**
         * Maps a content uri to a file by its last path segment, so ".../7" opens dir/7.png read
         * only; a missing file ends in FileNotFoundException from ParcelFileDescriptor.open.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(CollageActivityTest.dir, uri.getLastPathSegment() + ".png"),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Robolectric's getBitmap hands back a blank 100x100 bitmap; this runs the framework's own. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The reflector's direct call runs the real static method rather than this shadow, so
            // there is no recursion, and the real code reads the image through the resolver and so
            // through Media.openFile.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /**
     * A new activity is opened before every test, so no tool state carries from one test to the
     * next.
     */
    private CollageActivity activity;

    @Before
    public void setUp() throws Exception {
        new CollageActivityTest().setUp();
        // Registered after the shared setup and before the activity opens, so the picker's result
        // in the photo test is read through this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        activity = CollageActivityTest.open(3, false);
    }

    @Test
    public void touchedSwatchColoursTheSavedBackground() {
        // Tab 6 shows the colour strip whose swatches follow the color_items array in order.
        tab(activity.findViewById(R.id.tabs), 6);
        View picker = activity.findViewById(R.id.lineColorPick);
        int[] colors = activity.getResources().getIntArray(R.array.color_items);
        // Two and a half swatch widths from the left is the middle of swatch index 2: with, say,
        // 10 colours on an 800 px strip, swatches are 80 px wide and x = 200 falls in 160 to 240.
        float x = picker.getWidth() * 2.5f / colors.length;
        // A down and an up at the same point make a tap, at y = 5 inside the strip.
        touch(picker, MotionEvent.ACTION_DOWN, x, 5);
        touch(picker, MotionEvent.ACTION_UP, x, 5);
        assertEquals(colors[2], save(activity).getPixel(2, 2));
    }

    @Test
    public void tappedPatternTilesTheSavedBackground() throws Exception {
        tab(activity.findViewById(R.id.tabs), 5);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridPageFragment);
        // The test expects grid position 2 to pick the asset pattern/ideal3, decoded below for
        // comparison.
        grid.performItemClick(null, 2, 2);
        // The tile's top left pixel is what a tiling from the origin puts at (2, 2) of the
        // background.
        int tile = BitmapFactory.decodeStream(activity.getAssets().open("pattern/ideal3")).getPixel(0, 0);
        assertEquals(tile, save(activity).getPixel(2, 2));
    }

    @Test
    public void pickedPhotoIsBlurredIntoTheSavedBackgroundAndTheSliderUnblursIt() throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        // Left half pure red and right half pure blue, so only a blur can mix the two, and only
        // near the middle column x = 60.
        for (int x = 0; x < 120; x++) for (int y = 0; y < 90; y++) image.setRGB(x, y, x < 60 ? 0xFF0000 : 0x0000FF);
        // Named 7.png so Media.openFile finds it for the uri ending in "7" sent back below.
        ImageIO.write(image, "png", new File(CollageActivityTest.dir, "7.png"));
        // Storage read permission is granted before the tab, so the picker is started and its
        // request can be answered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tab(activity.findViewById(R.id.tabs), 7);
        // The picker's request (200) answers with image 7 of the MediaStore.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The top gap above the blocks shows the photo; x is just left of its red|blue edge.
        Bitmap saved = save(activity);
        // Nine twentieths of the width sits just left of the middle: on a 400 px save x = 180,
        // left of the red and blue edge at 200.
        int edge = saved.getPixel(saved.getWidth() * 9 / 20, 2);
        // A blurred edge pixel has red and blue both strictly between 0 and 255, with red still
        // ahead on the red side; the hex value is the failure message.
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 0 && Color.red(edge) < 255
                && Color.blue(edge) > 0 && Color.blue(edge) < 255 && Color.red(edge) > Color.blue(edge));

        View slider = activity.findViewById(R.id.seekbarBlur);
        // The blur slider's row is shown once a photo is the background.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSeekbarBlur).getVisibility());
        // Touching the slider at its left end sets it to its lowest value.
        touch(slider, MotionEvent.ACTION_DOWN, 0, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, 0, slider.getHeight() / 2f);
        saved = save(activity);
        // With the blur at its lowest the same pixel is pure opaque red, so the photo is drawn
        // unblurred.
        assertEquals(0xFFFF0000, saved.getPixel(saved.getWidth() * 9 / 20, 2));
    }
}
