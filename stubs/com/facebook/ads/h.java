// Stand-in for Facebook Audience Network com.facebook.ads.AdView (banner) under its shrunk name h.
// A real, empty View that can be added to layouts; a() (loadAd) loads nothing, so the banner stays
// empty as on no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class h extends FrameLayout implements a_2 {
    private final String placementId;
    private final g adSize;

    public h(Context context, String placementId, g adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** loadAd(): nothing is fetched; the view stays empty. */
    public void a() {
    }
}
