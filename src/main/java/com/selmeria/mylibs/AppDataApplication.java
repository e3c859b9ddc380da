/*
 * Configures the Universal Image Loader singleton once, when the application process starts and
 * before any activity can request an image.
 */
package com.selmeria.mylibs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppDataApplication extends Application {

    public static void initImageLoader(Context context)
    {
        // Loader threads run at priority 3, below the normal 5, and the memory cache keeps only
        // one size per image. Disk cache files are named by MD5. By default images are cached in
        // memory and on disk and decoded as RGB_565 (2 bytes per pixel instead of 4). They are
        // scaled to the exact target size and faded in over 300 ms, and the most recently queued
        // load runs first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new FadeInBitmapDisplayer(300)).build())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader(getApplicationContext());

    }
}
