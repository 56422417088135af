// Stand-in for the WeMob ad SDK: an interstitial; show() reports it shown, then closed on the main looper, and it
// is then used up.
package com.wemob.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdRequest.load(unitId, listener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdShown();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdClosed();
                }
            });
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
