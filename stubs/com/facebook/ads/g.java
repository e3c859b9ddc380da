// Stand-in for Facebook Audience Network com.facebook.ads.AdSize under its shrunk name g; c is the
// 50 dp high banner (BANNER_HEIGHT_50). The stand-in banner never fills, so the size is only kept.
package com.facebook.ads;

public class g {
    public static final g c = new g(-1, 50);

    private final int width;
    private final int height;

    private g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
