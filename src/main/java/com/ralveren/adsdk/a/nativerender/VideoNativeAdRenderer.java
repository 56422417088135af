/*
 * Adapts the MoPub video native renderer so that it returns the one view given at construction
 * instead of inflating a layout. The media binder still comes from the caller.
 */
package com.ralveren.adsdk.a.nativerender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;

public class VideoNativeAdRenderer extends MoPubVideoNativeAdRenderer {

    private View adView;

    public VideoNativeAdRenderer(MediaViewBinder viewBinder, View adView) {
        super(viewBinder);
        this.adView = adView;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return adView;
    }
}
