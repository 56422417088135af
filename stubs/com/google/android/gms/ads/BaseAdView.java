// Stand-in for the Google Mobile Ads SDK: the banner view both banner classes share. No network: a request
// for a non-empty unit id loads, an empty or blank one fails with no-fill; the callbacks are posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Whether the ad fills comes from the unit id alone, where the real SDK fetches an ad over the
     * network.
     */
    protected void load() {
        final boolean fill = AdRequest.fills(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void resume() {
        // no refresh timer to restart without a network
    }

    /**
     * This only stops callbacks that are still pending.
     */
    public void destroy() {
        destroyed = true;
    }
}
