// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAd. Loads nothing: loadAd()
// reports AdError.NO_FILL to the listener's onError on the main thread, isAdLoaded() is always
// false and show() shows nothing and returns false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd<InterstitialAdListener> {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
