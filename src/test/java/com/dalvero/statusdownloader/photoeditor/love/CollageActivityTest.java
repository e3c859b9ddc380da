package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /** MediaStore whose image n is a 40x30 PNG of COLORS[n] at DATA. */
    static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static File dir;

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
        dir = java.nio.file.Files.createTempDirectory("media").toFile();
        for (int i = 0; i < COLORS.length; i++) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, COLORS[i]);
            ImageIO.write(image, "png", new File(dir, i + ".png"));
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The gallery measures the screen before its album opens the editor.
        Robolectric.buildActivity(GalleryActivity1.class).setup();
    }

    static CollageActivity open(int count, boolean scrapBook) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) ids[i] = i;
        Intent intent = new Intent().putExtra("photo_id_list", ids)
                .putExtra("photo_orientation_list", new int[count]).putExtra("is_scrap_book", scrapBook);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets AsyncTasks finish on their threads and runs what they post to the main looper. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps Save and returns the PNG that the preview was opened on. */
    static Bitmap save(CollageActivity activity) {
        activity.findViewById(R.id.btnSaveMain).performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        return BitmapFactory.decodeFile(started.getStringExtra(AppConfig.imagePathExtra));
    }

    @Test
    public void gridSmoke() throws Exception {
        CollageActivity a = open(3, false);
        Bitmap b = save(a);
        System.out.println("SAVED " + b.getWidth() + "x" + b.getHeight());
        for (int y = 0; y < b.getHeight(); y += 80) {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < b.getWidth(); x += 80) sb.append(String.format("%08x ", b.getPixel(x, y)));
            System.out.println(sb);
        }
    }
}
