// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    /** Never called, as no interstitial is ever shown. */
    void onInterstitialDismissed(Ad ad);
}
