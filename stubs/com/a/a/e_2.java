// Stand-in name for Glide (com.bumptech.glide.Glide) and the request chain the app calls: every
// call is handed on to Glide 3.7. Glide 3.7 needs android.support.v4.app.Fragment and
// FragmentActivity (full names, from the support stand-ins) on the classpath to compile and load.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class e_2 {
    private e_2() {
    }

    /** Glide.with(activity). */
    public static Manager a(Activity activity) {
        return new Manager(Glide.with(activity));
    }

    /**
     * Glide.with(context). An Activity goes to Glide.with(Activity), so Glide ties the request to
     * the platform fragment manager, not to the support-library stand-in's.
     */
    public static Manager b(Context context) {
        if (context instanceof Activity) {
            return a((Activity) context);
        }
        return new Manager(Glide.with(context));
    }

    /** Stand-in for Glide's RequestManager. */
    public static final class Manager {
        private final RequestManager real;

        Manager(RequestManager real) {
            this.real = real;
        }

        /** load(url). */
        public Request a(String url) {
            return new Request(real.load(url));
        }
    }

    /** Stand-in for Glide's DrawableTypeRequest / DrawableRequestBuilder. */
    public static final class Request {
        private DrawableRequestBuilder<String> real;

        Request(DrawableRequestBuilder<String> real) {
            this.real = real;
        }

        /** placeholder(resourceId). */
        public Request a(int resourceId) {
            real = real.placeholder(resourceId);
            return this;
        }

        /** centerCrop(). */
        public Request a() {
            real = real.centerCrop();
            return this;
        }

        /** into(view). */
        public void a(ImageView view) {
            real.into(view);
        }
    }
}
