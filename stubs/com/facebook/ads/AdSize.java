// Stand-in for Facebook Audience Network com.facebook.ads.AdSize; BANNER_HEIGHT_50 is the 50 dp
// high banner. The stand-in AdView never fills, so the size is only kept.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
