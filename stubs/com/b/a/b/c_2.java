// Stand-in name for Universal Image Loader's DisplayImageOptions (builder a_2 =
// DisplayImageOptions.Builder): hands each call on to the real builder.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class c_2 {
    final DisplayImageOptions real;

    private c_2(DisplayImageOptions real) {
        this.real = real;
    }

    public static final class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** cacheInMemory(on). */
        public a_2 a(boolean on) {
            builder.cacheInMemory(on);
            return this;
        }

        /** cacheOnDisk(on). */
        public a_2 b(boolean on) {
            builder.cacheOnDisk(on);
            return this;
        }

        /** imageScaleType(type). */
        public a_2 a(com.b.a.b.a.d type) {
            builder.imageScaleType(type.real);
            return this;
        }

        /** bitmapConfig(config). */
        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** displayer(displayer). */
        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** build(). */
        public c_2 c() {
            return new c_2(builder.build());
        }
    }
}
