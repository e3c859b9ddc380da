// Stand-in for Facebook Audience Network com.facebook.ads.AdListener for native ads
// (NativeAdListener) under its shrunk name t. a(ad, error) is onError, the only callback the
// stand-in native ad r ever makes.
package com.facebook.ads;

public interface t {
    void d(a_2 ad);

    void a(a_2 ad, c_2 adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void a(a_2 ad);
}
