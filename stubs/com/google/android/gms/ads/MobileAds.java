// Stand-in for the Google Mobile Ads SDK: start-up and the rewarded video ad. No network: a non-empty unit id
// loads, an empty or blank one fails with no-fill; show() plays it through (reward: one of the unit id) and closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        // nothing to set up without a network
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideo();
    }

    private static final class RewardedVideo implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideo.this.adUnitId = adUnitId;
                    loaded = AdRequest.fills(adUnitId);
                    if (listener == null) {
                        return;
                    }
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public void loadAd(String adUnitId, PublisherAdRequest request) {
            loadAd(adUnitId, new AdRequest.Builder().build());
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // All callbacks fire in one post, from opened to closed, and the reward is always
            // granted. The real SDK plays a video, grants the reward only when it is watched
            // through, and takes the reward's type and amount from the ad unit's settings.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewardedVideoCompleted();
                    listener.onRewarded(new RewardItem() {
                        @Override
                        public String getType() {
                            return adUnitId;
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                    listener.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void resume(Context context) {
            // nothing is playing in the background to resume
        }
    }
}
