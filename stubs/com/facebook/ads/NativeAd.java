// Stand-in for Facebook Audience Network: a native ad, loaded on the main looper without network. A placement
// id fills it, with texts from the request (advertiser: the placement id); an empty one stays unloaded.
// Registered views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private final String placementId;
    private boolean loaded;
    private int clicks; // clicks reported

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> loaded = !TextUtils.isEmpty(placementId));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "About " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "From " + placementId : null;
    }

    /**
     * Clicks here only raise a local counter, where Audience Network's own registration also
     * tracks impressions and opens the ad when a view is tapped.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> clicks++);
        }
    }
}
