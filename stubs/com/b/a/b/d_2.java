// Stand-in name for Universal Image Loader's ImageLoader: hands every call on to
// com.nostra13.universalimageloader.core.ImageLoader.getInstance().
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance(). */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init(configuration). */
    public synchronized void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.real);
    }

    /** displayImage(uri, imageView, listener). */
    public void a(String uri, ImageView imageView, com.b.a.b.f.a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }
}
