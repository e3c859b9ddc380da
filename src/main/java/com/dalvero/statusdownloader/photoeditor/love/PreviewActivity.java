package com.dalvero.statusdownloader.photoeditor.love;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file whose path comes in the AppConfig.imagePathExtra extra. A missing path or
 * an unreadable file leaves the view empty.
 */
public class PreviewActivity extends BaseActivity {

    /** Longest side the image is decoded at, at most. */
    private static final int MAX_SIDE = 2048;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        String path = getIntent().getStringExtra(AppConfig.imagePathExtra);
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.imgPreview)).setImageBitmap(bitmap);
        }
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIDE
                || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
