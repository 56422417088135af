// Stand-in for the Google Mobile Ads SDK: an Ad Manager banner (see BaseAdView).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /**
     * The request is ignored, so only the unit id decides the result.
     */
    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
