// Stand-in for the InMobi ad SDK: interstitial (also used for rewarded video). Loads through AdRequest;
// there is no screen to show: show() reports displayed, rewards unlocked (the placement as reward) and
// dismissed, on the main looper.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdRequest.load(placementId, new AdRequest.Result() {
            @Override
            public void loaded() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, status);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is drawn: displayed, rewards unlocked and dismissed fire in one main-looper pass,
     * with rewards even for a plain interstitial; InMobi shows a full-screen ad and reports
     * dismissal when the user closes it.
     */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdRequest.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> rewards = new HashMap<>();
                rewards.put("placement", placementId);
                listener.onRewardsUnlocked(InMobiInterstitial.this, rewards);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
