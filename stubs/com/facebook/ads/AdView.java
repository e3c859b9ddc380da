// Stand-in for Facebook Audience Network com.facebook.ads.AdView (banner). A real, empty View that
// can be added to layouts; loadAd() loads nothing, so the banner stays empty as on no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Nothing is fetched; the view stays empty. */
    public void loadAd() {
    }
}
