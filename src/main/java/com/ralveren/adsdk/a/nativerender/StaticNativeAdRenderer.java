/*
 * Adapts the MoPub static native renderer so that it returns the one view given at construction
 * instead of inflating a layout. The caller therefore builds and owns the ad view.
 */
package com.ralveren.adsdk.a.nativerender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class StaticNativeAdRenderer extends MoPubStaticNativeAdRenderer {

    private View adView;

    public StaticNativeAdRenderer(ViewBinder viewBinder, View adView) {
        super(viewBinder);
        this.adView = adView;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return adView;
    }
}
