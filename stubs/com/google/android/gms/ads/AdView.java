// Stand-in for the Google Mobile Ads SDK: a banner (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The request is ignored, so only the unit id decides the result.
     */
    public void loadAd(AdRequest request) {
        load();
    }
}
