// Stand-in for MoPub native ads: a static native ad (title: the unit id) and the renderer that shows it.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    final String title;
    final String text;
    final String callToAction;

    NativeAd(MoPubStaticNativeAdRenderer renderer, String adUnitId) {
        this.renderer = renderer;
        this.title = adUnitId;
        this.text = "About " + adUnitId;
        this.callToAction = "Open " + adUnitId;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }
}
