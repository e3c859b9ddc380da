// Stand-in name for Universal Image Loader's ImageLoaderConfiguration (builder a_2 =
// ImageLoaderConfiguration.Builder): hands each call on to the real builder.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {
    final ImageLoaderConfiguration real;

    private e_2(ImageLoaderConfiguration real) {
        this.real = real;
    }

    public static final class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** threadPriority(priority). */
        public a_2 a(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory(). */
        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** diskCacheFileNameGenerator(generator). */
        public a_2 a(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        /** defaultDisplayImageOptions(options). */
        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.real);
            return this;
        }

        /** tasksProcessingOrder(type). */
        public a_2 a(com.b.a.b.a.g type) {
            builder.tasksProcessingOrder(type.real);
            return this;
        }

        /** build(). */
        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
