// Shared part of the stand-in InterstitialAd and NativeAd: loadAd() loads nothing and reports
// AdError.NO_FILL to the listener's onError on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd<L extends AdListener> implements Ad {
    private L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
