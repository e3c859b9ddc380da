// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdListener. onError is the only
// callback the stand-in NativeAd ever makes.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
