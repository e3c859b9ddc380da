/*
 * Adds emoticon and text stickers through the activity's tool dialogs and checks where and how
 * they are drawn. Each sticker set is told apart by a colour its images are expected to hold; find
 * scans a bitmap, or a view drawn into one, for the bounds of that colour, and every position and
 * size check is made on those bounds. shows repeats such a scan until the grid's first cell has
 * been filled by the image loader's thread. Drags of zero length stand for taps.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.dalvero.statusdownloader.photoeditor.love.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Emoticon and text stickers added, handled and saved through CollageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStickerTest {
    /**
     * Colours searched for in drawn pixels, one per sticker set; BLUE is the text colour the text
     * test picks.
     */
    static final int EMOTICON = 0xFFFFC107, ANIMAL = 0xFF4CAF50, FOOD = 0xFFE91E63, BLUE = 0xFF2196F3;

    @Before
    public void setUp() throws Exception {
        new CollageActivityTest().setUp();
    }

    /**
     * Taps the main tab at the given index; the tool it opens is the latest dialog.
     */
    static AlertDialog openTool(CollageActivity a, int mainTab) {
        CollageActivityTest.tab(a.findViewById(R.id.tabs), mainTab);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Bounds of the pixels of a colour in a bitmap, or in what a view draws. */
    static Rect find(Bitmap b, int color) {
        // Starts inverted, so the rectangle is empty when no pixel matches; Rect.union(x, y)
        // widens it toward each matching point.
        Rect r = new Rect(b.getWidth(), b.getHeight(), -1, -1);
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) r.union(x, y);
        return r;
    }

    static Rect find(View v, int color) {
        // Draws the view and all its children into a new ARGB bitmap of its own size, giving what
        // it shows on screen.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return find(b, color);
    }

    /** Whether the grid's first cell shows a colour once the image loader's thread has set it. */
    static boolean shows(GridView grid, int color) {
        // Each call draws the cell again, so it sees whatever the loader has set by then.
        BooleanSupplier shown = () -> !find(grid.getChildAt(0), color).isEmpty();
        CollageActivityTest.settle(shown);
        // The final check gives the answer whether or not settle stopped because the colour
        // appeared.
        return shown.getAsBoolean();
    }

    @Test
    public void emoticonFromSecondSetIsAddedMovedTurnedAndDeleted() {
        CollageActivity a = CollageActivityTest.open(3, false);
        AlertDialog dialog = openTool(a, 1);
        // Set tab 1 holds the stickers checked by the ANIMAL colour.
        CollageActivityTest.tab(dialog.findViewById(R.id.tabsEmoticon), 1);
        ((GridView) dialog.findViewById(R.id.gridPageFragment)).performItemClick(null, 2, 0);
        // Running the main looper's queued work lets the dialog close and the sticker be added
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ViewGroup layer = a.findViewById(R.id.rlMainSticker);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof StickerView);
        Rect placed = find(layer, ANIMAL);
        // The new sticker is centred across the layer, within 2 px.
        assertEquals(layer.getWidth() / 2f, placed.exactCenterX(), 2);

        // A drag from the sticker's centre moves it; its bounds must shift by the same 30 and 20
        // px, within 1 px.
        CollageActivityTest.drag(layer, placed.centerX(), placed.centerY(), placed.centerX() + 30, placed.centerY() + 20);
        Rect moved = find(layer, ANIMAL);
        assertEquals(placed.left + 30, moved.left, 1);
        assertEquals(placed.top + 20, moved.top, 1);

        // The scale corner dragged outward along the diagonal doubles the sticker.
        CollageActivityTest.drag(layer, moved.right, moved.bottom, moved.right + moved.width() / 2f, moved.bottom + moved.height() / 2f);
        Rect scaled = find(layer, ANIMAL);
        // Pulling the corner out by half the width and height doubles the size: a 40 px wide
        // sticker becomes 80 px, within 3 px, around the same centre.
        assertEquals(moved.width() * 2, scaled.width(), 3);
        assertEquals(moved.exactCenterX(), scaled.exactCenterX(), 2);

        // The same corner dragged a quarter turn round the centre turns the sticker, which brings
        // its delete corner from the top left to the top right.
        CollageActivityTest.drag(layer, scaled.right, scaled.bottom, scaled.left, scaled.bottom);
        // A zero-length drag at the top right taps the delete corner moved there by the turn,
        // which removes the sticker.
        CollageActivityTest.drag(layer, scaled.right, scaled.top, scaled.right, scaled.top);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void textStickerWithChosenFontAndColourIsSaved() {
        CollageActivity a = CollageActivityTest.open(3, false);
        AlertDialog dialog = openTool(a, 2);
        // OK with nothing typed adds no sticker.
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.rlMainSticker)).getChildCount());
        dialog = openTool(a, 2);
        EditText input = dialog.findViewById(R.id.edtMain);
        // Style tab 1 sets the serif font from the assets on the input.
        CollageActivityTest.tab(dialog.findViewById(R.id.tabsStyle), 1);
        assertSame(Typeface.createFromAsset(a.getAssets(), "font/DejaVuSerif.ttf"), input.getTypeface());
        View colours = dialog.findViewById(R.id.lineColorPick);
        // The colour strip is split into eight swatches; 6.5 widths is the middle of swatch index
        // 6, for example x = 325 on a 400 px strip, inside 300 to 350.
        float swatch = colours.getWidth() / 8f;
        CollageActivityTest.drag(colours, swatch * 6.5f, colours.getHeight() / 2f, swatch * 6.5f, colours.getHeight() / 2f);
        input.setText("Hi");
        CollageActivityTest.click(dialog, AlertDialog.BUTTON_POSITIVE);
        ViewGroup layer = a.findViewById(R.id.rlMainSticker);
        assertEquals(1, layer.getChildCount());
        // The text is drawn in the picked colour on the sticker layer, and the save keeps it.
        assertFalse(find(layer, BLUE).isEmpty());
        Bitmap saved = CollageActivityTest.save(a);
        assertFalse(find(saved, BLUE).isEmpty());
    }

    /** The scrapbook's Icon tab opens the same dialog; each set tab refills the grid's cells. */
    @Test
    public void setTabSwitchesTheAdapterSet() {
        // The true flag opens the scrapbook, whose main tab 4 is the Icon tab.
        CollageActivity a = CollageActivityTest.open(3, true);
        AlertDialog dialog = openTool(a, 4);
        GridView grid = dialog.findViewById(R.id.gridPageFragment);
        assertTrue(shows(grid, EMOTICON));
        CollageActivityTest.tab(dialog.findViewById(R.id.tabsEmoticon), 2);
        // Set 2 holds 80 stickers, starting with foods_sticker1.
        assertEquals(80, grid.getAdapter().getCount());
        assertEquals(R.drawable.foods_sticker1, grid.getAdapter().getItem(0));
        assertTrue(shows(grid, FOOD));
        // The old set's colour is gone from the first cell, so the cell was refilled rather than
        // drawn over.
        assertTrue(find(grid.getChildAt(0), EMOTICON).isEmpty());
        CollageActivityTest.tab(dialog.findViewById(R.id.tabsEmoticon), 0);
        // Going back to set 0 brings back the emoticon adapter and its images.
        assertEquals(R.drawable.emoticon_smile1, grid.getAdapter().getItem(0));
        assertTrue(shows(grid, EMOTICON));
    }
}
