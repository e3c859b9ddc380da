/*
 * Robolectric tests of BitmapBlur.blur on a 20x10 image, black in columns 0–9 and white in 10–19.
 * Radius 4 must soften the edge on a copy, radius 0 gives null, and radius 1 leaves the image as
 * is. A larger radius with true blurs in place, and an ALPHA_8 bitmap is refused.
 */
package com.selmeria.libs.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes bitmaps hold and change real pixel data, which the pixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {

    private static Bitmap halfBlackHalfWhite() {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 20; x++) {
                bitmap.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void nativeBlurSoftensTheEdgeOfACopy() {
        Bitmap original = halfBlackHalfWhite();
        Bitmap blurred = BitmapBlur.blur(original, 4, false);

        assertNotSame(original, blurred);
        assertEquals(Color.BLACK, original.getPixel(9, 5));
        int left = Color.red(blurred.getPixel(9, 5));
        int right = Color.red(blurred.getPixel(10, 5));
        assertTrue(left > 0 && left < 255 && right > left && right < 255);
        // Columns 0 and 19 lie 10 columns from the edge, beyond radius 4, so they stay pure.
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(19, 5));
    }

    @Test
    public void radiusRulesAndInPlaceReuse() {
        Bitmap original = halfBlackHalfWhite();
        assertNull(BitmapBlur.blur(original, 0, true));
        Bitmap unblurred = BitmapBlur.blur(original, 1, true);
        assertSame(original, unblurred);
        assertEquals(Color.BLACK, unblurred.getPixel(9, 5));
        // With true and radius 3, the same bitmap comes back, now grey at column 9.
        assertSame(original, BitmapBlur.blur(original, 3, true));
        assertTrue(Color.red(original.getPixel(9, 5)) > 0);
    }

    @Test(expected = RuntimeException.class)
    public void unsupportedConfigIsRefused() {
        BitmapBlur.blur(Bitmap.createBitmap(4, 4, Bitmap.Config.ALPHA_8), 3, false);
    }
}
