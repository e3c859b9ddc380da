// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAdListener, with the shrunk
// method names the app overrides. Only onError is ever called by the stand-in InterstitialAd.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    /** onInterstitialDismissed: never called, as no interstitial is ever shown. */
    void e(Ad ad);
}
