/*
 * Checks the per-cell Crop and Filter dialogs: Cancel must leave the cell's bitmap object
 * untouched and OK must put the result into it. Setup overwrites photo 2 with a gradient whose
 * pixels encode their own coordinates, before the activity loads it, so a cropped cell can be
 * checked pixel by pixel. tool taps a cell first so the tools tab acts on it, and drag turns
 * bitmap coordinates into touch coordinates on the crop view.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.dalvero.statusdownloader.photoeditor.love.collage.CollageBlock;
import com.dalvero.statusdownloader.photoeditor.love.cropview.CropImageView;
import com.selmeria.filter.echo.libs.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageCropFilterTest {
    private CollageActivity activity;

    @Before
    public void setUp() throws Exception {
        new CollageActivityTest().setUp();
        // Photo 2 (blue) becomes a gradient, so every pixel tells where it came from.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Written after the shared setup and before open, so cell 2 loads this picture instead of
        // a plain one.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, pixel(x, y));
        ImageIO.write(image, "png", new File(CollageActivityTest.dir, "2.png"));
        activity = CollageActivityTest.open(3, false);
    }

    private static int pixel(int x, int y) {
        // Red is 6x and green 8y, both under 256 for x < 40 and y < 30, with blue fixed at 0x40;
        // for example (10, 5) gives 0xFF3C2840.
        return 0xFF000000 | (x * 6) << 16 | (y * 8) << 8 | 0x40;
    }

    /** Taps the centre of a cell, then the grid tool tab at pos (4 Filter, 5 Crop); returns its dialog. */
    private AlertDialog tool(int cell, int pos) {
        CollageActivityTest.tapBlock(activity, cell);
        CollageActivityTest.tab(activity.findViewById(R.id.itemTabsTools), pos);
        // Both tools open an AlertDialog, which is the latest dialog right after the tab tap.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private CollageBlock block(int cell) {
        return CollageActivityTest.block(activity, cell);
    }

    /** Drags in the crop view from one bitmap point to another. */
    private static void drag(CropImageView view, float fx, float fy, float tx, float ty) {
        // Copied so the view's own matrix is not changed; padding is added because the image
        // matrix maps into the content area while touches use view coordinates.
        Matrix m = new Matrix(view.getImageMatrix());
        m.postTranslate(view.getPaddingLeft(), view.getPaddingTop());
        float[] p = {fx, fy, tx, ty};
        // Maps both points in place: with a scale of 2 and 8 px padding, bitmap point (10, 5)
        // becomes touch point (28, 18).
        m.mapPoints(p);
        CollageActivityTest.drag(view, p[0], p[1], p[2], p[3]);
    }

    @Test
    public void cropCancelLeavesTheCellAndOkPutsTheRectangleInIt() {
        // Kept to check Cancel leaves the very same bitmap object in the cell, not just equal
        // pixels.
        Bitmap before = block(2).getBitmap();
        AlertDialog dialog = tool(2, 5);
        drag((CropImageView) dialog.findViewById(R.id.cropImageView), 0, 0, 10, 5);
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertSame(before, block(2).getBitmap());

        dialog = tool(2, 5);
        CropImageView crop = (CropImageView) dialog.findViewById(R.id.cropImageView);
        // Pulls the crop's top left corner from (0, 0) to (10, 5).
        drag(crop, 0, 0, 10, 5);
        // Pulls the bottom right corner from (40, 30) to (30, 25), leaving the 20 by 20 rectangle
        // from (10, 5) to (30, 25).
        drag(crop, 40, 30, 30, 25);
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        Bitmap cell = block(2).getBitmap();
        assertEquals(20, cell.getWidth());
        assertEquals(20, cell.getHeight());
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) {
            // Each cell pixel equals the gradient at its offset in the photo, so the crop is an
            // unscaled copy of that rectangle.
            assertEquals(pixel(10 + x, 5 + y), cell.getPixel(x, y));
        }
    }

    /** Cell 0 is pure red; tab 1 is greyscale, tab 3 inverts, OK keeps the last one. */
    @Test
    public void filterCancelKeepsTheCellAndOkPutsTheFilteredPhotoInIt() {
        Bitmap before = block(0).getBitmap();
        AlertDialog dialog = tool(0, 4);
        // Tab 1 is applied and then discarded by Cancel.
        CollageActivityTest.tab(dialog.findViewById(R.id.tabFilter), 1);
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertSame(before, block(0).getBitmap());
        assertEquals(0xFFFF0000, before.getPixel(2, 2));

        dialog = tool(0, 4);
        GPUImageView preview = (GPUImageView) dialog.findViewById(R.id.imageFilter);
        View tabs = dialog.findViewById(R.id.tabFilter);
        // The tab strip's first child holds one view per filter, 18 in all.
        assertEquals(18, ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildCount());
        CollageActivityTest.tab(tabs, 1);
        // Greyscale turns pure red into grey 0x363636, with equal channels.
        assertEquals(0xFF363636, preview.getFilteredBitmap().getPixel(2, 2));
        CollageActivityTest.tab(tabs, 3);
        // Cyan is the inverse of pure red; inverting the grey instead would give 0xC9C9C9, so tab
        // 3 works on the unfiltered photo rather than on tab 1's result.
        assertEquals(0xFF00FFFF, preview.getFilteredBitmap().getPixel(2, 2));
        // The preview shows the filtered bitmap object itself, the one OK then takes.
        assertSame(preview.getFilteredBitmap(), ((BitmapDrawable) preview.getDrawable()).getBitmap());
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        // OK puts the inverted photo into the cell.
        assertEquals(0xFF00FFFF, block(0).getBitmap().getPixel(2, 2));
    }
}
