package com.ralveren.adsdk.host;

import com.ralveren.adsdk.AdIdentifier;

/**
 * Where an adapter (AdController) reports what happens to its ads: banners and natives,
 * interstitials, rewarded videos. A failure carries a code; 3 means no fill.
 */
public interface AdViewHolder {
    void onAdLoaded(AdController view);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onAdFailed(int action);

    void onAdImpression();

    void onInterstitialLoaded(AdController view);

    void onInterstitialShow();

    void onInterstitialClick();

    void onInterstitialDismiss();

    void onInterstitialFailed(int action);

    void onRewarded(AdIdentifier identifier);

    void onRewardedVideoDismiss();

    void onRewardedVideoClick();

    void onRewardedVideoLoaded(AdController view);

    void onRewardedVideoShow();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();
}
