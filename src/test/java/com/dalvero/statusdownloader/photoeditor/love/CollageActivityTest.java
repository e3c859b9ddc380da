/*
 * Robolectric tests that drive CollageActivity against a fake MediaStore made of three
 * solid-colour PNGs in a temporary directory. setUp writes the files and registers Media, and open
 * starts the editor on ids 0 to count-1, then pumps background threads and the main looper through
 * settle until the collage view exists. Touch, tab and dialog helpers act on the real views, and
 * save taps Save and decodes the PNG whose path was passed to the started PreviewActivity.
 * Assertions read saved pixels, block bitmaps and the collage's public fields.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvero.statusdownloader.photoeditor.love.api.ImageUtils;
import com.dalvero.statusdownloader.photoeditor.love.collage.CollageBlock;
import com.selmeria.mylibs.task.CallbackTask;
import com.selmeria.mylibs.task.TaskCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /** MediaStore whose image n is a 40x30 PNG of COLORS[n] at DATA. */
    static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    /**
     * Static because Media is created by Robolectric and has no link to the test instance; it
     * reads dir on each query, so setUp must set it before anything queries.
     */
    static File dir;

    /**
     * Queries on the collection URI fall through to the gallery test's fake; any other URI, such
     * as the item URI of id 2, gets a one-row cursor holding dir/2.png, the blue image. The row
     * has a single value, so it only fits a one-column projection.
     */
    public static class Media extends GalleryActivity1Test.Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return super.query(uri, projection, selection, args, sort);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(dir, uri.getLastPathSegment() + ".png").getPath()});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh directory per test keeps one test's images from being read by another.
        dir = java.nio.file.Files.createTempDirectory("media").toFile();
        for (int i = 0; i < COLORS.length; i++) {
            // TYPE_INT_RGB has no alpha, so the PNG decodes as opaque and its pixels equal the
            // 0xFF colours in COLORS exactly.
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, COLORS[i]);
            ImageIO.write(image, "png", new File(dir, i + ".png"));
        }
        // Registered under MediaStore.AUTHORITY, so the activity's resolver queries on MediaStore
        // URIs reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The gallery measures the screen before its album opens the editor.
        Robolectric.buildActivity(GalleryActivity1.class).setup();
    }

    /**
     * Id i is image i, so with up to three photos block i starts with COLORS[i]; orientations are
     * all zero.
     */
    static CollageActivity open(int count, boolean scrapBook) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) ids[i] = i;
        Intent intent = new Intent().putExtra("photo_id_list", ids)
                .putExtra("photo_orientation_list", new int[count]).putExtra("is_scrap_book", scrapBook);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        settle(() -> collage(activity) != null);
        return activity;
    }

    /** Lets AsyncTasks work on their threads and runs what they post to the main looper, until done. */
    static void settle(BooleanSupplier done) {
        // At most 400 rounds of 25 ms, about 10 seconds; on timeout it returns quietly and the
        // caller's assertions fail instead.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                // The sleep gives background threads time to finish before idle runs what they
                // posted to the main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Static because the lambda in save cannot assign a local; tests read it afterwards to open
     * the preview themselves.
     */
    static Intent preview;

    /** Taps Save and returns the PNG that the preview was opened on. */
    static Bitmap save(CollageActivity activity) {
        activity.findViewById(R.id.btnSaveMain).performClick();
        // getNextStartedActivity returns null until the save task has started the preview, so the
        // loop waits for that intent.
        settle(() -> (preview = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return BitmapFactory.decodeFile(preview.getStringExtra(AppConfig.imagePathExtra));
    }

    static CollageActivity.CollageView collage(CollageActivity activity) {
        // The collage view is the first child of rlMainMirror; open waits for it to be non-null.
        return (CollageActivity.CollageView) ((ViewGroup) activity.findViewById(R.id.rlMainMirror)).getChildAt(0);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatched straight to the view, so x and y are in its own coordinates and down and
        // event time are the same.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses view at (x, y), moves to (toX, toY) and lifts there, in the view's coordinates. */
    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Block i of the page shown. */
    static CollageBlock block(CollageActivity activity, int i) {
        CollageActivity.CollageView view = collage(activity);
        // Only the page at pageIndex is looked at; blocks are in that page's order.
        return view.pages.get(view.pageIndex).blocks[i];
    }

    /** Taps the middle of block i of the page shown. */
    static void tapBlock(CollageActivity activity, int i) {
        CollageActivity.CollageView view = collage(activity);
        float[] c = block(activity, i).getCenter();
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tab(View tabs, int i) {
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int colour(CollageActivity activity, int block) {
        // Each source image is a single colour, so any pixel, here (1, 1), gives the colour a
        // block shows.
        return block(activity, block).getBitmap().getPixel(1, 1);
    }

    @Test
    public void gridOfThreeIsBuiltSwappedDeletedAndSaved() {
        CollageActivity activity = open(3, false);
        CollageActivity.CollageView view = collage(activity);
        assertEquals(3, view.pages.get(0).blocks.length);
        assertTrue(block(activity, 0).rect.bottom <= view.getHeight());
        Bitmap saved = save(activity);
        assertEquals(1280, saved.getWidth());
        assertEquals(1280, saved.getHeight());
        // With three photos the saved image is 1280 square; x = 2 is in the white margin, and x =
        // 240, 640 and 1040 fall in the left, middle and right thirds, so the blocks run left to
        // right in id order.
        assertEquals(Color.WHITE, saved.getPixel(2, 640));
        assertEquals(COLORS[0], saved.getPixel(240, 640));
        assertEquals(COLORS[1], saved.getPixel(640, 640));
        assertEquals(COLORS[2], saved.getPixel(1040, 640));

        tapBlock(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.itemTabsTools).getVisibility());
        tab(activity.findViewById(R.id.itemTabsTools), 1);
        assertEquals(activity.getString(R.string.strSWAP), ShadowToast.getTextOfLatestToast());
        // Copied before the swap so the test can show that a swap exchanges images and leaves the
        // layout's space units unchanged.
        List<Float> spaceUnits = new ArrayList<>(view.spaceUnits);
        tapBlock(activity, 2);
        assertEquals(spaceUnits, view.spaceUnits);
        // Block 0 now shows blue and block 2 red.
        assertEquals(COLORS[2], colour(activity, 0));
        assertEquals(COLORS[0], colour(activity, 2));

        tapBlock(activity, 1);
        tab(activity.findViewById(R.id.itemTabsTools), 0);
        // Deleting asks for confirmation first; the block count only drops after the positive
        // button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.strDeleteShape), shadowOf(confirm).getTitle().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, view.pages.get(0).blocks.length);

        tab(activity.findViewById(R.id.tabs), 3);
        tab(activity.findViewById(R.id.tabsRatio), 1);
        saved = save(activity);
        assertEquals(640, saved.getHeight());
        // Sampling every 16th pixel finds only white, red and blue, so the deleted green photo is
        // gone from the saved image.
        Set<Integer> seen = new HashSet<>();
        for (int x = 0; x < saved.getWidth(); x += 16) {
            for (int y = 0; y < saved.getHeight(); y += 16) seen.add(saved.getPixel(x, y));
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.WHITE, COLORS[0], COLORS[2])), seen);
        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imgPreview)).getDrawable()).getBitmap();
        // The preview, built from the same intent, shows the saved pixels; this also needs the
        // saved width to exceed 1000.
        assertEquals(saved.getPixel(1000, 500), image.getPixel(1000, 500));
    }

    @Test
    public void theOnlyPhotoCannotBeDeleted() {
        CollageActivity activity = open(1, false);
        tapBlock(activity, 0);
        tab(activity.findViewById(R.id.itemTabsTools), 0);
        // With one photo the delete tab shows a toast instead of a dialog, and the block stays.
        assertEquals(activity.getString(R.string.strCanNotDel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, collage(activity).pages.get(0).blocks.length);
    }

    @Test
    public void anUnreadableImagePathClosesTheEditor() {
        // The path names a file setUp never wrote, so loading fails.
        Intent intent = new Intent().putExtra("selected_image_path", new File(dir, "missing.png").getPath());
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.strloadFail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPortraitRatioKeepsTheOnlyScrapBookItemInPlace() {
        CollageActivity activity = open(1, true);
        CollageActivity.CollageView view = collage(activity);
        float[] c = block(activity, 0).getCenter();
        // Offsets are read before the ratio change; the item's centre must move by exactly the
        // offset change, within half a pixel, e.g. offsetX going from 0 to 60 moves it 60 to the
        // right.
        int x = view.offsetX, y = view.offsetY;
        tab(activity.findViewById(R.id.tabsRatio), 6);
        assertEquals(c[0] + view.offsetX - x, block(activity, 0).getCenter()[0], 0.5);
        assertEquals(c[1] + view.offsetY - y, block(activity, 0).getCenter()[1], 0.5);
    }

    @Test
    public void resizeScalesEachSideToItsOwnMaximum() {
        // A 40x30 bitmap resized to 20x60 gets those exact sides, so width is halved and height
        // doubled and the aspect is not kept.
        Bitmap resized = ImageUtils.resize(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 20, 60);
        assertEquals(20, resized.getWidth());
        assertEquals(60, resized.getHeight());
    }

    @Test
    public void aTaskCancelledBeforeItRunsCallsNoCallback() {
        // The callback is the base TaskCallback, whose steps do nothing; the test checks that
        // execute after cancel does not throw and leaves the task cancelled.
        CallbackTask task = new CallbackTask();
        task.cancel(true);
        task.execute(new TaskCallback(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());
    }

    @Test
    public void scrapBookItemIsMovedAndSaved() {
        CollageActivity activity = open(2, true);
        CollageActivity.CollageView view = collage(activity);
        // Centroid of the green photo in the first save, taken as a baseline.
        float[] before = centroid(save(activity), COLORS[1]);
        // The tap selects block 1 before the drag.
        tapBlock(activity, 1);
        float[] c = view.pages.get(0).blocks[1].getCenter();
        drag(view, c[0], c[1], c[0] + 10, c[1] + 5);
        float[] after = centroid(save(activity), COLORS[1]);
        // The view is drawn at a quarter of the saved size.
        assertEquals(before[0] + 40, after[0], 2);
        assertEquals(before[1] + 20, after[1], 2);
    }

    /**
     * Averages the coordinates of pixels exactly equal to colour, every second pixel in each
     * direction; with no match n is zero and NaN comes back, so the caller's assertions fail.
     */
    private static float[] centroid(Bitmap bitmap, int colour) {
        float sx = 0, sy = 0, n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) == colour) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return new float[]{sx / n, sy / n};
    }

    @Test
    public void blurAsksForStorageAndThenOpensThePicker() {
        CollageActivity activity = open(2, false);
        tab(activity.findViewById(R.id.tabs), 7);
        // A result of -1 is PackageManager.PERMISSION_DENIED, so the activity explains why storage
        // is needed.
        activity.onRequestPermissionsResult(222, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.request_permission_storage), shadowOf(message).getMessage().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With storage granted, the same tab skips the request and starts the picker directly.
        tab(activity.findViewById(R.id.tabs), 7);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
    }
}
