// Stand-in for Facebook Audience Network com.facebook.ads.AdListener, the callbacks that the
// interstitial and native ad listeners share. onError is the only one the stand-in ads call.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
