// Stand-in for MoPub native ads: the renderer of Google Play services native ads through MoPub (this stand-in serves none);
// it shows them in the view it is given.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    private final MediaViewBinder viewBinder;
    private final View adView;

    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder, View adView) {
        this.viewBinder = viewBinder;
        this.adView = adView;
    }

    /**
     * Returns the constructor's view every time, where MoPub's renderer inflates the binder's
     * layout.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return adView;
    }
}
