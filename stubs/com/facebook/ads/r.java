// Stand-in for Facebook Audience Network com.facebook.ads.NativeAd under its shrunk name r. Loads
// nothing: a() (loadAd) reports c_2.NO_FILL to the listener's a(ad, error) (onError) on the main
// thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class r implements a_2 {
    private final String placementId;
    private t listener;

    public r(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(t listener) {
        this.listener = listener;
    }

    /** loadAd() */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(r.this, c_2.NO_FILL);
                }
            }
        });
    }
}
