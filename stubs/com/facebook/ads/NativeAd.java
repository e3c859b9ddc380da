// Stand-in for Facebook Audience Network com.facebook.ads.NativeAd. Loads nothing: loadAd()
// reports AdError.NO_FILL to the listener's onError on the main thread.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd<NativeAdListener> {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }
}
