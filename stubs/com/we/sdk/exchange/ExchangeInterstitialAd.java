// Stand-in for the "we" exchange ad SDK: an interstitial; show() reports it shown, then closed on the main
// looper, and it is then used up.
package com.we.sdk.exchange;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ExchangeInterstitialAd {
    private float bidFloor;
    private AdListener listener;
    private boolean loaded;

    public ExchangeInterstitialAd(Context context) {
    }

    public void setBidFloor(float bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ExchangeRequest.send(listener, () -> loaded = true);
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
