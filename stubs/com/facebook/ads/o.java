// Stand-in for Facebook Audience Network com.facebook.ads.InterstitialAdListener under its shrunk
// name o. a(ad, error) is onError, the only callback the stand-in interstitial m ever makes; e is
// onInterstitialDismissed, never called as nothing is shown.
package com.facebook.ads;

public interface o {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void a(a_2 ad, c_2 adError);

    void e(a_2 ad);
}
