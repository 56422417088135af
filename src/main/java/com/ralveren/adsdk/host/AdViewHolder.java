/*
 * Adapters call these methods as their ads move through load, show, click and dismiss. The loaded
 * callbacks pass the reporting adapter itself. Rewarded videos also report their start, their
 * completion and the reward.
 */
package com.ralveren.adsdk.host;

import com.ralveren.adsdk.AdIdentifier;

/**
 * Where an adapter (AdController) reports what happens to its ads: banners and natives,
 * interstitials, rewarded videos. A failure carries a code; 3 means no fill.
 */
public interface AdViewHolder {
    void onAdLoaded(AdController adapter);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onAdFailed(int code);

    void onAdImpression();

    void onInterstitialLoaded(AdController adapter);

    void onInterstitialShow();

    void onInterstitialClick();

    void onInterstitialDismiss();

    void onInterstitialFailed(int code);

    void onRewarded(AdIdentifier identifier);

    void onRewardedVideoDismiss();

    void onRewardedVideoClick();

    void onRewardedVideoLoaded(AdController adapter);

    void onRewardedVideoShow();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();
}
