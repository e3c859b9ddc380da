/*
 * Checks picking photos in an album screen: the Next button with nothing picked, the nine-photo
 * cap, per-cell pick badges, removing a pick from the strip, and the intent sent to the collage
 * editor. GalleryActivity1 holds the picks in static lists, so setup clears them before each test,
 * then runs the collage test's setup and writes a small photo for ids 11 to 13. open builds the
 * album screen at a list index and waits for its posted work; pick clicks a grid cell by position.
 */
package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumActivityTest {
    private GalleryAlbumActivity album;

    @Before
    public void setUp() throws Exception {
        // The static pick lists would otherwise keep an earlier test's picks in this one.
        GalleryActivity1.selectedIds.clear();
        GalleryActivity1.selectedPositions.clear();
        // The editor's MediaStore, with a photo file for each of the gallery's ids.
        new CollageActivityTest().setUp();
        for (int id = 11; id <= 13; id++) {
            // A blank 4 by 4 picture per id is enough for photos to load.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(CollageActivityTest.dir, id + ".png"));
        }
    }

    private void open(int pos) {
        // pos selects the album by its index in the gallery's list; the scrapbook flag is passed
        // on to the editor.
        Intent intent = new Intent().putExtra("pos", pos).putExtra(MainActivity.scrapBookKey, true);
        album = Robolectric.buildActivity(GalleryAlbumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        GridView grid = album.findViewById(R.id.gridView);
        // The cell's own view is passed so the click handler can update that cell's badge.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void nextWithNothingPickedAndTheNinePhotoCap() {
        open(0);
        // With no picks, Next shows the minimum-count toast and starts nothing.
        album.findViewById(R.id.llBtnNext).performClick();
        assertEquals(album.getString(R.string.strMinPhotoCount), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(album).getNextStartedActivity());

        // Alternates cells 0 and 1 nine times, picking cell 0 five times (i = 0, 2, 4, 6, 8) and
        // cell 1 four times; a photo can be picked more than once.
        for (int i = 0; i < 9; i++) pick(i % 2);
        assertEquals("(9/9)", text(album.findViewById(R.id.txtCount)));
        assertEquals("5", text(((GridView) album.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.tvSelectedItemCount)));
        // The tenth pick is refused with the maximum-count toast for 9, and the strip and id list
        // stay at nine.
        pick(1);
        assertEquals(String.format(album.getString(R.string.strMaxPhotoCount), 9), ShadowToast.getTextOfLatestToast());
        assertEquals(9, ((LinearLayout) album.findViewById(R.id.llListImageSelect)).getChildCount());
        assertEquals(9, GalleryActivity1.selectedIds.size());
    }

    @Test
    public void deletingAPickFromTheLastAlbumLowersItsBadgeAndNextSendsThePicks() {
        open(1);
        // Picking the same cell twice raises its badge to 2.
        pick(0);
        pick(0);
        View cell = ((GridView) album.findViewById(R.id.gridView)).getChildAt(0);
        assertEquals("2", text(cell.findViewById(R.id.tvSelectedItemCount)));

        ((LinearLayout) album.findViewById(R.id.llListImageSelect)).getChildAt(0).findViewById(R.id.imgeDel).performClick();
        assertEquals("1", text(cell.findViewById(R.id.tvSelectedItemCount)));
        assertEquals(1, GalleryActivity1.albums.get(1).items.get(0).selectedCount);
        assertEquals("(1/9)", text(album.findViewById(R.id.txtCount)));

        // The Next menu item starts the collage editor with the one remaining pick.
        shadowOf(album).clickMenuItem(R.id.action_next);
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        // Ids are sent as a long array and orientations as an int array, in pick order.
        assertArrayEquals(new long[]{12}, started.getLongArrayExtra("photo_id_list"));
        assertArrayEquals(new int[]{90}, started.getIntArrayExtra("photo_orientation_list"));
        assertTrue(started.getBooleanExtra("is_scrap_book", false));
    }
}
