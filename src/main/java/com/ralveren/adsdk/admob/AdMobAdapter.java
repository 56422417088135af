/*
 * Adapts the Google Mobile Ads SDK to the BaseNativeAd contract for banner, interstitial, native
 * and rewarded video ads. Each load method validates the ad data, answers from a cached ad if a
 * fresh one exists, and otherwise either rejects the call or abandons the in-flight request. It
 * then builds a new SDK object with a listener and starts the request. The listener callbacks
 * clear the loading flag, stamp the loaded object with a timestamp that the is...Loaded checks use
 * to reject stale ads, and forward lifecycle events to the controller and the report methods. The
 * show methods clear that timestamp and display the ad. For banner and native ads, the cached
 * reference is dropped unless auto refresh is on, and pause destroys what is on screen under the
 * same condition.
 */
package com.ralveren.adsdk.admob;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elriro.ads.crypto.StringDecryptor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps separate ready and displayed slots per format, so a new load can replace the ready ad
 * without touching one already on screen. Both the public calls and the SDK listener callbacks
 * write these fields, and no synchronization is shown.
 */
public class AdMobAdapter extends BaseNativeAd {
    /**
     * Static lookup from the integer style given to loadBanner to an SDK AdSize. It is shared by
     * every instance and filled once by the static block below.
     */
    private static final Map<Integer, AdSize> adSizes = new HashMap<Integer, AdSize>();

    /**
     * Banner whose request is in flight. Its listener promotes it to bannerView when the load
     * succeeds.
     */
    private PublisherAdView loadingBannerView;
    /**
     * Most recently loaded banner that is ready to show. isBannerLoaded tests it and showBanner
     * consumes it.
     */
    private PublisherAdView bannerView;
    /**
     * Banner currently attached to a container. It is kept apart from bannerView so a refresh does
     * not destroy it, and pause can destroy it later.
     */
    private PublisherAdView shownBannerView;
    /**
     * Builder of the current native request, kept so a superseded load can have its listeners
     * replaced.
     */
    private AdLoader.Builder nativeAdLoaderBuilder;
    /**
     * Native ad that has loaded and is ready to bind. It is set only by the load callback.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Native ad last bound to a view. pause destroys it when auto refresh is off.
     */
    private UnifiedNativeAd shownNativeAd;
    /**
     * Current interstitial. onAdClosed sets it to null, so each interstitial is shown at most
     * once.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * View ids saved by loadNative. showNative reuses them when it is called with null ids.
     */
    private ViewAttributes viewAttributes;
    /**
     * Rewarded instance used by the request in flight. It stays set after a show.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set only when the rewarded load callback fires and cleared on show, so readiness ignores an
     * instance that is still loading.
     */
    private RewardedVideoAd loadedRewardedVideoAd;

    static {
        // Styles 1000 to 1004 and 1006 have entries. 1005, or any other style, misses the map and
        // falls back to AdSize.BANNER in loadBanner.
        adSizes.put(1000, AdSize.BANNER);
        adSizes.put(1001, AdSize.FULL_BANNER);
        adSizes.put(1002, AdSize.LARGE_BANNER);
        adSizes.put(1003, AdSize.LEADERBOARD);
        adSizes.put(1004, AdSize.MEDIUM_RECTANGLE);
        adSizes.put(1006, AdSize.SMART_BANNER);
    }

    @Override
    public void initNetwork(String appId) {
        // TextUtils.isEmpty treats null and "" alike. An empty appId falls back to getAppKey(),
        // and if both are empty the SDK is not initialized here.
        if (!TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context, appId);
        } else if (!TextUtils.isEmpty(getAppKey())) {
            MobileAds.initialize(context, getAppKey());
        }
    }

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void loadBanner(int style) {
        if(!isDataValid() ){
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) getController().onAdFailed(1);
        } else if (isBannerLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            scheduleRefresh(true);
        } else {
            // A request is already in flight. When isConfigEnabled() is true, this call is
            // rejected with code 3 and the old request keeps going. Otherwise the old view is torn
            // down and a new request replaces it.
            if (isLoading()) {
                if(isConfigEnabled()){
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    if (getController() != null) getController().onAdFailed(3);
                    return;
                }
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                if (loadingBannerView != null) {
                    // The listener is removed before destroy so a late callback from the abandoned
                    // request cannot promote it or report a failure.
                    loadingBannerView.setAdListener(null);
                    loadingBannerView.destroy();
                    clearTimestamp(loadingBannerView);
                }
            }
            setLoading(true, 1);
            setBannerSize(style);
            // Example: style 1003 gives AdSize.LEADERBOARD, while style 1005 gives null here and
            // becomes AdSize.BANNER on the next line.
            AdSize adSize = adSizes.get(style);
            if (adSize == null) adSize = AdSize.BANNER;

            loadingBannerView = new PublisherAdView(context);
            loadingBannerView.setAdUnitId(adData.getUnitId());
            loadingBannerView.setAdSizes(adSize);
            // The callbacks read the loadingBannerView field rather than a captured local. This is
            // consistent because a superseded view always loses its listener before the field is
            // reassigned.
            loadingBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    setLoading(false, 2);
                    recordTimestamp(loadingBannerView);
                    // Destroys the previously ready banner only if it is neither this new view nor
                    // the one on screen, so a displayed banner survives a background refresh.
                    if (bannerView != null && bannerView != loadingBannerView && bannerView != shownBannerView) {
                        bannerView.destroy();
                    }
                    bannerView = loadingBannerView;
                    reportLoaded();
                    // Passes false after a real network load, whereas the cache-hit branch of
                    // loadBanner passes true.
                    scheduleRefresh(false);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null) {
                        // The SDK error code is translated by mapErrorCode before reaching the
                        // controller. For example, ERROR_CODE_NO_FILL becomes 12.
                        getController().onAdFailed(mapErrorCode(errorCode));
                    }
                    reportLoadFailed(describeErrorCode(errorCode));
                }


                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportClick();
                    if (getController() != null) getController().onAdClick();
                    // With auto refresh on, showBanner keeps bannerView ready. Clearing it on open
                    // makes isBannerLoaded return false, so the next loadBanner fetches a new
                    // banner instead of reusing the opened one.
                    if (isAutoRefresh()) {
                        bannerView = null;
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onAdDismiss();
                    reportClose();
                }


                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onAdShow();
                }

            });

            loadingBannerView.loadAd(new PublisherAdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isBannerLoaded() {
        boolean visible = bannerView != null && !isTimestampExpired(bannerView);
        if (visible) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat()+ StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +visible);
        }
        return visible;
    }

    @Override
    public void showBanner(ViewGroup viewGroup) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        try {
            // The timestamp is cleared as the banner leaves the ready slot for the screen.
            clearTimestamp(bannerView);
            viewGroup.removeAllViews();
            // An Android View may have only one parent, and addView throws if it already has one.
            // The banner is therefore detached from any earlier container first.
            ViewParent parent = bannerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerView);
            }

            viewGroup.addView(bannerView);
            if (viewGroup.getVisibility() != View.VISIBLE) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            // With auto refresh off, bannerView is dropped so the next loadBanner requests a new
            // banner. With auto refresh on, the same view stays both shown and ready.
            shownBannerView = bannerView;
            if (!isAutoRefresh()) {
                bannerView = null;
            }
            reportImpression();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Starts from the superclass answer, which is replaced once an interstitial object exists.
        // The interstitial must then be loaded by the SDK and not expired.
        boolean ready = super.isInterstitialLoaded();
        if (interstitialAd != null) {
            ready = interstitialAd.isLoaded() && !isTimestampExpired(interstitialAd);
        }
        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat()+ StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +ready);
        }
        return ready;
    }

    @Override
    public void loadInterstitial() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) getController().onInterstitialFailed(1);
        } else if (isInterstitialLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }
        } else {
            if (isLoading()) {
                if(isConfigEnabled()){
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    if (getController() != null) getController().onInterstitialFailed(3);
                    return;
                }
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                // The abandoned interstitial loses its listener and timestamp, then the field is
                // overwritten below, so its late callbacks are ignored.
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                    clearTimestamp(interstitialAd);
                }
            }
            setLoading(true, 1);
            interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(adData.getUnitId());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    setLoading(false, 2);
                    recordTimestamp(interstitialAd);
                    reportLoaded();
                    if (getController() != null) {
                        markPending();
                        // AdMobAdapter.this is required because inside the anonymous listener,
                        // this refers to the listener.
                        getController().onInterstitialLoaded(AdMobAdapter.this);
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null) getController().onInterstitialFailed(mapErrorCode(errorCode));
                    reportLoadFailed(describeErrorCode(errorCode));
                }

                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // Dropping the reference makes isInterstitialLoaded fall back to the
                    // superclass answer and forces a new request on the next load.
                    interstitialAd = null;
                    if (getController() != null) getController().onInterstitialDismiss();
                    reportClose();
                }

                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // An impression is reported when the ad opens. A click is reported in
                    // onAdLeftApplication, while onAdClicked below only logs.
                    reportImpression();
                    if (getController() != null) getController().onInterstitialShow();
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onInterstitialClick();
                    reportClick();
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

            });

            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean showInterstitial() {
        boolean shown = false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            clearTimestamp(interstitialAd);
            reportShow();
            shown = true;
        }

        return shown;
    }


    @Override
    public boolean isNativeLoaded() {
        boolean attached = super.isNativeLoaded();
        if(nativeAd != null){
            attached = !isTimestampExpired(nativeAd);
        }
        if (attached) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat()+ StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +attached);
        }
        return attached;
    }

    @Override
    public void loadNative(ViewAttributes ids) {
        // The ids are stored before validation, so showNative can use them even if this load
        // fails.
        viewAttributes = ids;
        if(!isDataValid() ){
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) getController().onAdFailed(1);
        } else if (isNativeLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            scheduleRefresh(true);
        } else {
            if (isLoading()) {
                if(isConfigEnabled()){
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    if (getController() != null) getController().onAdFailed(3);
                    return;
                }
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                // Before the new builder replaces this one, the old builder gets null listeners,
                // and the ready native ad's timestamp is cleared.
                if (nativeAdLoaderBuilder != null) {
                    nativeAdLoaderBuilder.forAppInstallAd(null)
                            .forContentAd(null).withAdListener(null);
                    if(nativeAd != null){
                        clearTimestamp(nativeAd);
                    }
                }
            }
            setLoading(true, 1);
            nativeAdLoaderBuilder = new AdLoader.Builder(context, adData.getUnitId());
            nativeAdLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    nativeAd = unifiedNativeAd;
                    setLoading(false, 2);
                    recordTimestamp(nativeAd);
                    scheduleRefresh(false);
                    reportLoaded();
                }
            }).withAdListener(new AdListener(){

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    // A no-fill result also calls saveCacheTime() before the failure handling
                    // shared with the other error codes.
                    if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        saveCacheTime();
                    }
                    setLoading(false, 3);
                    if (getController() != null) getController().onAdFailed(mapErrorCode(errorCode));
                    reportLoadFailed(describeErrorCode(errorCode));
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    if (getController() != null) getController().onAdDismiss();
                    reportClose();
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onAdClick();
                    reportClick();
                    // As with banners, a click under auto refresh drops the ready native ad so the
                    // next load fetches a new one.
                    if (isAutoRefresh()) {
                        nativeAd = null;
                    }
                }

                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onAdImpression();
                    reportImpression();
                }
            });
            // The video options are the SDK defaults, passed through NativeAdOptions to the
            // loader.
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            nativeAdLoaderBuilder.withNativeAdOptions(adOptions);
            AdLoader adLoader = nativeAdLoaderBuilder.build();
            // The request is reported even if build() returned null and no request was sent.
            if (adLoader != null) {
                adLoader.loadAd(new PublisherAdRequest.Builder().build());
            }
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public void showNative(ViewGroup adContainer, ViewAttributes ids) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (ids != null) viewAttributes = ids;
        NativeAdRenderer renderer = new NativeAdRenderer();
        UnifiedNativeAd attachedAd = nativeAd;
        clearTimestamp(attachedAd);
        renderer.bindNativeAd(viewAttributes,adContainer,attachedAd,adData);
        // Records the bound ad for pause. With auto refresh off, the ready slot is emptied so the
        // next show needs a new load.
        shownNativeAd = nativeAd;
        if (!isAutoRefresh()) {
            nativeAd = null;
        }
    }

    @Override
    public void loadRewardedVideo() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) getController().onInterstitialFailed(1);
        } else if (isRewardedVideoLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onRewardedVideoLoaded(this);
            }
        } else {
            if (isLoading()) {
                if(isConfigEnabled()){
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    if (getController() != null) getController().onInterstitialFailed(3);
                    return;
                }
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.setRewardedVideoAdListener(null);
                    clearTimestamp(rewardedVideoAd);
                }
            }
            setLoading(true, 1);
            // The instance comes from MobileAds for this context rather than from a constructor.
            // The listener and request below are then attached to it.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat());
                    setLoading(false, 2);
                    // Only this callback fills loadedRewardedVideoAd. Until it fires,
                    // isRewardedVideoLoaded keeps its default answer.
                    loadedRewardedVideoAd = rewardedVideoAd;
                    recordTimestamp(loadedRewardedVideoAd);
                    reportLoaded();
                    if (getController() != null) {
                        markPending();
                        getController().onRewardedVideoLoaded(AdMobAdapter.this);
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoShow();
                    }
                    reportImpression();
                }

                @Override
                public void onRewardedVideoStarted() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onRewardedVideoStarted();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onRewardedVideoDismiss();
                    reportClose();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        // The reward is copied into an AdIdentifier. For example, an amount of 10
                        // with type "coins" gives adId "10" and adName "coins". A null rewardItem
                        // still delivers an empty AdIdentifier.
                        AdIdentifier adIdentifier = new AdIdentifier();
                        if (rewardItem != null) {
                            adIdentifier.setAdId(String.valueOf(rewardItem.getAmount()));
                            adIdentifier.setAdName(rewardItem.getType());
                        }
                        getController().onRewarded(adIdentifier);
                    }
                    reportReward();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onRewardedVideoClick();
                    reportClick();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null) getController().onInterstitialFailed(mapErrorCode(errorCode));
                    reportLoadFailed(describeErrorCode(errorCode));
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) getController().onRewardedVideoCompleted();
                }
            });
            rewardedVideoAd.loadAd(adData.getUnitId(), new PublisherAdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        // Defaults to the superclass interstitial readiness. Once a rewarded ad has loaded, the
        // answer depends on the SDK loaded flag and on expiry instead.
        boolean clickable = super.isInterstitialLoaded();
        if(loadedRewardedVideoAd != null){
            clickable = loadedRewardedVideoAd.isLoaded() && !isTimestampExpired(loadedRewardedVideoAd);
        }
        if (clickable) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("")+ getAdFormat()+ StringDecryptor.decrypt("") +getPlacement()+ StringDecryptor.decrypt("") +clickable);
        }
        return clickable;
    }

    @Override
    public boolean showRewardedVideo() {
        boolean rewarded = false;
        if(loadedRewardedVideoAd != null && loadedRewardedVideoAd.isLoaded()){
            loadedRewardedVideoAd.show();
            clearTimestamp(loadedRewardedVideoAd);
            loadedRewardedVideoAd = null;
            rewarded = true;
            reportShow();
        }
        return rewarded;
    }

    @Override
    public void resume() {
        // Only the ready banner is resumed. The displayed one in shownBannerView is not touched
        // here.
        if (bannerView != null) {
            bannerView.resume();
        }

    }

    @Override
    public void pause() {
        // With auto refresh off, the banner and native ad on screen are destroyed and forgotten.
        // With auto refresh on, pause does nothing.
        if (shownBannerView != null && !isAutoRefresh()) {
            shownBannerView.destroy();
            shownBannerView = null;
        }
        if(shownNativeAd != null && !isAutoRefresh()){
            shownNativeAd.destroy();
            shownNativeAd = null;
        }
    }



    /**
     * Builds the text used in log lines and passed to reportLoadFailed. The four known SDK codes
     * and the default branch each embed the numeric code.
     */
    private String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
            case AdRequest.ERROR_CODE_NO_FILL:
                return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
            default:
                return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        }
    }

    /**
     * Maps SDK error codes to the codes sent to the controller: network error gives 9, invalid
     * request 10, internal error 11, no fill 12, and any other value 0.
     */
    protected int mapErrorCode(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return 9;
            case AdRequest.ERROR_CODE_NO_FILL:
                return 12;
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return 11;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return 10;
            default:
                break;
        }
        return 0;
    }

}
