package com.dalvero.statusdownloader.photoeditor.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
