// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAdListener. Only onError is
// ever called by the stand-in InterstitialAd.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    /** Never called, as no interstitial is ever shown. */
    void onInterstitialDismissed(Ad ad);
}
