/*
 * Declares the operations of one ad network adapter. These are attaching a context and
 * initializing the network, loading and showing banner, native, interstitial and rewarded video
 * ads, and pausing and resuming. It also reports loaded flags, impression, pending work, rank and
 * banner size. A host is linked through setListener and configuration through setOptions.
 */
package com.ralveren.adsdk.host;

import android.content.Context;
import android.view.ViewGroup;

import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;

public interface AdController {

    void showBanner(ViewGroup container);

    void showNative(ViewGroup container, ViewAttributes viewAttributes);

    void loadBanner(int size);

    void setOptions(AdSource options);

    void setListener(AdContainer listener);

    void loadNative(ViewAttributes viewAttributes);

    AdSource getOptions();

    String getPlacement();

    String getAdFormat();

    String getNetworkName();

    void initNetwork(String params);

    boolean isDestroyed();

    boolean isSupported();

    boolean isPaused();

    boolean isNativeLoaded();

    boolean isRewardedVideoLoaded();

    boolean isInterstitialLoaded();

    boolean showRewardedVideo();

    boolean showInterstitial();

    boolean hasImpression();

    boolean isPending();

    boolean isBoundToWindow();

    int getBannerSize();

    int getRank();

    void attachContext(Context context);

    void loadRewardedVideo();

    void pause();

    void resume();

    void loadInterstitial();

    boolean isBannerLoaded();

    boolean takePending();
}
