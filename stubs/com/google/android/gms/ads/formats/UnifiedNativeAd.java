// Stand-in for the Google Mobile Ads SDK: a unified native ad. Its texts and images are made from the unit id
// it was requested with (headline: the id's last part, body: the id and the ad's number, call to action: the
// id's first part; icon and main image: colours from the id), as no network serves real ones.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {
    private String headline;
    private String body;
    private String callToAction;
    private NativeAd.Image icon;
    private NativeAd.Image mainImage;
    private Double starRating;

    public UnifiedNativeAd(String adUnitId, int number) {
        int hash = adUnitId.hashCode();
        headline = adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
        body = adUnitId + " #" + (number + 1);
        callToAction = adUnitId.indexOf('/') > 0 ? adUnitId.substring(0, adUnitId.indexOf('/')) : adUnitId;
        icon = image(0xFF000000 | (hash & 0xFFFFFF));
        mainImage = image(0xFF000000 | (~hash & 0xFFFFFF));
        // This is always a whole number from 1.0 to 5.0, because floorMod keeps even a negative
        // hash in 0..4. The real SDK gives null when an ad has no rating.
        starRating = 1.0 + Math.floorMod(hash, 5);
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    NativeAd.Image getMainImage() {
        return mainImage;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void destroy() {
        headline = body = callToAction = null;
        icon = mainImage = null;
        starRating = null;
    }

    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }
}
