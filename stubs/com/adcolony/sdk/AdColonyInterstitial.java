// Stand-in for the AdColony ad SDK: a filled interstitial. Showing it opens, rewards the reward listener
// (if one is set) with the zone as the reward's name, and closes, each on the main looper; then it is expired.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void a(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean d() {
        return expired;
    }

    public boolean a() {
        if (expired) {
            return false;
        }
        expired = true;
        AdColony.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b(AdColonyInterstitial.this);
                }
                if (AdColony.rewardListener != null) {
                    // The reward amount is fixed at 1, where AdColony gives the amount set for the
                    // zone.
                    AdColony.rewardListener.a(new AdColonyReward(1, zoneId));
                }
                if (listener != null) {
                    listener.c(AdColonyInterstitial.this);
                }
            }
        });
        return true;
    }
}
