// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAd under its shrunk name m.
// Loads nothing: a() (loadAd) reports c_2.NO_FILL to the listener's a(ad, error) (onError) on the
// main thread, b() (isAdLoaded) is always false and c() (show) shows nothing and returns false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m implements a_2 {
    private final String placementId;
    private o listener;

    public m(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** setAdListener */
    public void a(o listener) {
        this.listener = listener;
    }

    /** loadAd() */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(m.this, c_2.NO_FILL);
                }
            }
        });
    }

    /** isAdLoaded() */
    public boolean b() {
        return false;
    }

    /** show() */
    public boolean c() {
        return false;
    }
}
