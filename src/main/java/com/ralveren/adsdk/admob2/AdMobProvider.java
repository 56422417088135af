/*
 * Adapts the Google Mobile Ads SDK to the BaseNativeAd contract for banner, interstitial, rewarded
 * video and native ads. Every load method follows one sequence. It fails with code 1 when
 * isDataValid() is false and reuses an ad that is still loaded and unexpired. Otherwise it rejects
 * with code 3 or abandons the in-flight request, as isConfigEnabled() decides, then calls
 * setLoading(true, 1), builds a fresh SDK object and starts its request. Anonymous SDK listeners
 * turn callbacks into controller events and report* calls, and each successful load is stamped
 * with recordTimestamp so the is*Loaded checks can expire it. Show methods clear that stamp, and
 * pause() destroys the last shown banner and native ad unless auto refresh is on.
 */
package com.ralveren.adsdk.admob2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elriro.ads.crypto.StringDecryptor;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: admob包装类
 */
public class AdMobProvider extends BaseNativeAd {
    /**
     * Maps the style codes passed to loadBanner to SDK banner sizes; only 1000 to 1006 are keys,
     * and loadBanner falls back to AdSize.BANNER for any other style, so style 7 yields a standard
     * banner.
     */
    protected static final Map<Integer, AdSize> adSizes = new HashMap<>();

    static {
        adSizes.put(1000, AdSize.BANNER);
        adSizes.put(1001, AdSize.FULL_BANNER);
        adSizes.put(1002, AdSize.LARGE_BANNER);
        adSizes.put(1003, AdSize.LEADERBOARD);
        adSizes.put(1004, AdSize.MEDIUM_RECTANGLE);
        adSizes.put(1005, AdSize.WIDE_SKYSCRAPER);
        adSizes.put(1006, AdSize.SMART_BANNER);
    }

    /**
     * Banner currently attached to a container by showBanner; kept so pause() can destroy it and
     * so onAdLoaded never destroys the view on screen.
     */
    private AdView shownBanner;
    /**
     * Banner that finished loading and waits to be shown; onAdLoaded moves pendingBanner here and
     * showBanner moves it on to shownBanner.
     */
    private AdView loadedBanner;

    /**
     * Banner whose request is in flight; a superseding loadBanner detaches and destroys it before
     * creating a new one.
     */
    private AdView pendingBanner;

    /**
     * Interstitial currently loading or loaded; the listener reads this field rather than a
     * captured instance, so callbacks always act on the newest interstitial, and onAdClosed resets
     * it to null.
     */
    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    /**
     * Queue used only when hasMultipleImages() is true: the load callback appends each ad of a
     * batch, loadNative clears it before a new request, and showNative takes ads from its head in
     * arrival order.
     */
    private List<UnifiedNativeAd> pendingNativeAds = Collections.synchronizedList(new ArrayList<UnifiedNativeAd>());
    /**
     * Native ad last handed to the renderer, held so pause() can destroy it.
     */
    private UnifiedNativeAd shownNativeAd;

    /**
     * Set only when a rewarded load succeeds and reset to null by showRewardedVideo, so
     * isRewardedVideoLoaded falls back to the base class between cycles.
     */
    private RewardedVideoAd rewardedVideo;
    /**
     * Instance the rewarded request runs on; it stays set after the ad is shown, which is what
     * resume() acts on.
     */
    private RewardedVideoAd pendingRewardedVideo;

    /**
     * Kept so a superseding loadNative can replace the listeners of the previous request.
     */
    private AdLoader.Builder nativeAdLoaderBuilder;
    /**
     * Rendering attributes from the latest loadNative, or from a non-null showNative argument;
     * showNative renders with this field.
     */
    private ViewAttributes config;

    @Override
    public void initNetwork(String appId) {
        // An explicit appId wins; TextUtils.isEmpty treats null as empty, so a null or empty appId
        // falls back to the base class app key, and if both are empty the SDK is not initialized
        // here.
        if (!TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context, appId);
        } else if (!TextUtils.isEmpty(getAppKey())) {
            MobileAds.initialize(context, getAppKey());
        }
    }

    @Override
    public String getNetworkName() {
        // Decrypted on each call rather than cached; the result is appended to the log lines
        // throughout this class.
        return StringDecryptor.decrypt("");
    }

    /**
     * Decision order: invalid data sends code 1 to the controller; a still-fresh loaded banner
     * only reschedules refresh, with no new request; otherwise a new AdView is built. If a request
     * is already running, isConfigEnabled() either rejects this call with code 3 and leaves the
     * running request alone, or tears the running pendingBanner down and starts over.
     */
    @Override
    public void loadBanner(int style) {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onAdFailed(1);
            }
        } else if (isBannerLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            scheduleRefresh(true);
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    if (getController() != null) {
                        getController().onAdFailed(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    // The listener is removed before destroy so late callbacks from the abandoned
                    // view can neither promote it to loadedBanner nor report a failure; its
                    // timestamp is dropped as well.
                    if (pendingBanner != null) {
                        pendingBanner.setAdListener(null);
                        pendingBanner.destroy();
                        clearTimestamp(pendingBanner);
                    }
                }
            }

            // Marks the load as in flight before the request so a second call during loading takes
            // the isLoading branch; 1 marks the start, and the listener passes 2 on success and 3
            // on failure.
            setLoading(true, 1);
            // Receives the raw style even when it is not a key of adSizes and the banner itself
            // falls back to AdSize.BANNER.
            setBannerSize(style);

            AdSize adSize = adSizes.get(style);
            if (adSize == null) {
                adSize = AdSize.BANNER;
            }
            pendingBanner = new AdView(context);
            // adData is non-null here only because isDataValid() passed above.
            pendingBanner.setAdUnitId(adData.getUnitId());
            pendingBanner.setAdSize(adSize);
            pendingBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onAdDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    // Clears the loading flag before notifying the controller, so a retry started
                    // from onAdFailed is not treated as overlapping.
                    setLoading(false, 3);
                    if (getController() != null) {
                        // The SDK code is translated by mapErrorCode, so the controller sees 9 to
                        // 12 or 0, never the raw SDK value.
                        getController().onAdFailed(mapErrorCode(errorCode));
                    }

                    reportLoadFailed(getErrorMessage(errorCode));
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                // For banners the open event counts as the click; with auto refresh the opened
                // view is also dropped from loadedBanner, so the next loadBanner makes a new
                // request instead of reusing it.
                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportClick();
                    if (getController() != null) {
                        getController().onAdClick();
                    }
                    if (isAutoRefresh()) {
                        loadedBanner = null;
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                    setLoading(false, 2);
                    // Stamps the view at load time; isBannerLoaded later compares against this
                    // stamp to decide whether the banner is stale.
                    recordTimestamp(pendingBanner);
                    // The previous ready banner is destroyed only if it is neither this view nor
                    // the one on screen. Example: A is shown and still in loadedBanner under auto
                    // refresh, then B loads; A equals shownBanner, so it survives and loadedBanner
                    // becomes B.
                    if (loadedBanner != null && loadedBanner != pendingBanner && loadedBanner != shownBanner) {
                        loadedBanner.destroy();
                    }
                    loadedBanner = pendingBanner;

                    reportLoaded();
                    // Passes false after a fresh load, while loadBanner passes true when it reuses
                    // an already loaded banner.
                    scheduleRefresh(false);
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                // The controller's onAdShow follows the SDK impression, whereas reportImpression
                // is sent by showBanner at attach time.
                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onAdShow();
                    }
                }
            });
            pendingBanner.loadAd(new AdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isBannerLoaded() {
        // A null loadedBanner gives false without consulting the timestamp; otherwise the stamp
        // from onAdLoaded decides.
        boolean visible = loadedBanner != null && !isTimestampExpired(loadedBanner);
        if (visible) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + visible);
        }
        return visible;
    }

    /**
     * Expects loadedBanner to be set. Any exception along the way is caught and logged, so a
     * failure can leave bannerGroup already emptied with nothing added.
     */
    @Override
    public void showBanner(ViewGroup bannerGroup) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            // Drops the load stamp of the view being shown, the same step each other show path
            // takes.
            clearTimestamp(loadedBanner);
            bannerGroup.removeAllViews();

            // Detaches the view from any earlier parent because addView throws
            // IllegalStateException for a view that already has one; this matters under auto
            // refresh, where the same view may be shown again in another container.
            ViewParent parent = loadedBanner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(loadedBanner);
            }
            bannerGroup.addView(loadedBanner);
            if (bannerGroup.getVisibility() != View.VISIBLE) {
                bannerGroup.setVisibility(View.VISIBLE);
            }
            shownBanner = loadedBanner;

            // Without auto refresh the reference is dropped so isBannerLoaded turns false and the
            // next loadBanner requests anew; with auto refresh it remains for reuse.
            if (!isAutoRefresh()) {
                loadedBanner = null;
            }
            reportImpression();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isInterstitialLoaded() {
        // The base class answer applies only while no interstitial exists; once one does, the
        // SDK's isLoaded and the expiry stamp decide.
        boolean ready = super.isInterstitialLoaded();
        if (interstitialAd != null) {
            ready = interstitialAd.isLoaded() && !isTimestampExpired(interstitialAd);
        }
        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    /**
     * Same decision order as loadBanner, but a reusable ad is reported at once through
     * onInterstitialLoaded instead of rescheduling refresh.
     */
    @Override
    public void loadInterstitial() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isInterstitialLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                // markPending runs before the controller callback here and in onAdLoaded, so the
                // state is set when the controller reacts.
                markPending();
                getController().onInterstitialLoaded(this);
            }
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    // The superseded interstitial loses its listener and stamp, so its outcome is
                    // ignored; the new instance then replaces the field.
                    if (interstitialAd != null) {
                        interstitialAd.setAdListener(null);
                        clearTimestamp(interstitialAd);
                    }
                }
            }

            setLoading(true, 1);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adData.getUnitId());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // Nulling the field makes isInterstitialLoaded fall back to the base class and
                    // forces a fresh request for the next show.
                    interstitialAd = null;
                    if (getController() != null) {
                        getController().onInterstitialDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onInterstitialFailed(mapErrorCode(errorCode));
                    }

                    reportLoadFailed(getErrorMessage(errorCode));
                }

                // For interstitials the click is reported when the user leaves the app;
                // onAdClicked below only logs.
                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onInterstitialClick();
                    }
                    reportClick();
                }

                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // The impression is counted when the ad opens, not in onAdImpression, which
                    // only logs.
                    reportImpression();
                    if (getController() != null) {
                        getController().onInterstitialShow();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                    setLoading(false, 2);
                    // Stamps the current field value, which is the newest interstitial because
                    // each load replaces the field before its request starts.
                    recordTimestamp(interstitialAd);

                    reportLoaded();

                    if (getController() != null) {
                        markPending();
                        getController().onInterstitialLoaded(AdMobProvider.this);
                    }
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
            interstitialAd.loadAd(new AdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }


    /**
     * Gates on the SDK's isLoaded alone, without the expiry check of isInterstitialLoaded, and
     * returns false when nothing is loaded. The instance stays in the field until onAdClosed
     * clears it.
     */
    @Override
    public boolean showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            clearTimestamp(interstitialAd);
            reportShow();
            return true;
        }
        return false;
    }

    /**
     * Same decision order as loadInterstitial. Every failure, whether code 1, code 3 or a mapped
     * SDK error, is sent through onInterstitialFailed, while success goes to
     * onRewardedVideoLoaded.
     */
    @Override
    public void loadRewardedVideo() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isRewardedVideoLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onRewardedVideoLoaded(this);
            }
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    // The abandoned request keeps running on the SDK object but loses its listener
                    // and stamp, so its result no longer reaches the controller.
                    if (pendingRewardedVideo != null) {
                        pendingRewardedVideo.setRewardedVideoAdListener(null);
                        clearTimestamp(pendingRewardedVideo);
                    }
                }
            }

            setLoading(true, 1);

            // The request runs on pendingRewardedVideo, and only a successful load promotes it to
            // rewardedVideo; isRewardedVideoLoaded looks only at the promoted field.
            pendingRewardedVideo = MobileAds.getRewardedVideoAdInstance(context);
            pendingRewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                    setLoading(false, 2);
                    // Promotion happens before stamping, so recordTimestamp and isTimestampExpired
                    // act on the same reference.
                    rewardedVideo = pendingRewardedVideo;
                    recordTimestamp(rewardedVideo);

                    reportLoaded();

                    if (getController() != null) {
                        markPending();
                        getController().onRewardedVideoLoaded(AdMobProvider.this);
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onInterstitialFailed(mapErrorCode(errorCode));
                    }

                    reportLoadFailed(getErrorMessage(errorCode));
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
                    if (getController() != null) {
                        getController().onRewardedVideoStarted();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        // The controller always receives an AdIdentifier. The reward amount goes
                        // into adId as text and the reward type into adName, so amount 10 of type
                        // "coins" becomes adId "10" and adName "coins"; a null rewardItem leaves
                        // both unset.
                        AdIdentifier reward = new AdIdentifier();
                        if (rewardItem != null) {
                            reward.setAdId(String.valueOf(rewardItem.getAmount()));
                            reward.setAdName(rewardItem.getType());
                        }
                        getController().onRewarded(reward);
                    }

                    reportReward();
                }

                // As with interstitials, the click is counted when the user leaves the app.
                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoClick();
                    }
                    reportClick();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoCompleted();
                    }
                }
            });
            pendingRewardedVideo.loadAd(adData.getUnitId(), new AdRequest.Builder().build());
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        boolean clickable = super.isRewardedVideoLoaded();
        if (rewardedVideo != null) {
            clickable = rewardedVideo.isLoaded() && !isTimestampExpired(rewardedVideo);
        }
        if (clickable) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + clickable);
        }
        return clickable;
    }

    /**
     * Returns false when nothing is promoted or the SDK reports it not loaded.
     */
    @Override
    public boolean showRewardedVideo() {
        if (rewardedVideo != null && rewardedVideo.isLoaded()) {
            rewardedVideo.show();
            clearTimestamp(rewardedVideo);
            // Clearing the promoted reference makes the next isRewardedVideoLoaded fall back to
            // the base class, so a new load is required; pendingRewardedVideo still points at the
            // instance for resume().
            rewardedVideo = null;
            reportShow();
            return true;
        }
        return false;
    }

    @Override
    public boolean isNativeLoaded() {
        boolean attached = super.isNativeLoaded();
        // In multi mode the result is true if any non-null queued ad is still fresh. Example:
        // queue [expired, fresh] first sets false, then true and stops. An empty queue keeps the
        // base class answer, and an exception during iteration is swallowed, keeping the last
        // value computed.
        if (hasMultipleImages()) {
            try {
                for (UnifiedNativeAd pendingAd : pendingNativeAds) {
                    if (pendingAd == null) {
                        continue;
                    }
                    attached = !isTimestampExpired(pendingAd);
                    if (attached) {
                        break;
                    }
                }
            } catch (Exception e) {

            }
        } else {
            if (nativeAd != null) {
                attached = !isTimestampExpired(nativeAd);
            }
        }
        if (attached) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + attached);
        }
        return attached;
    }

    /**
     * config is stored before validation, so even a load that fails still updates what showNative
     * renders with.
     */
    @Override
    public void loadNative(ViewAttributes config) {
        this.config = config;
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onAdFailed(1);
            }
        } else if (isNativeLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            scheduleRefresh(true);
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    if (getController() != null) {
                        getController().onAdFailed(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    // Replaces the previous builder's listeners with null and drops the single
                    // ad's stamp; nativeAd itself is left in place.
                    if (nativeAdLoaderBuilder != null) {
                        nativeAdLoaderBuilder.forUnifiedNativeAd(null).withAdListener(null);
                        if (nativeAd != null) {
                            clearTimestamp(nativeAd);
                        }
                    }
                }
            }
            // Reached only when isNativeLoaded() is false, so in multi mode no ad left in the
            // queue is still fresh.
            try {
                if (pendingNativeAds != null && !pendingNativeAds.isEmpty()) {
                    pendingNativeAds.clear();
                }
            } catch (Exception e) {

            }

            setLoading(true, 1);

            nativeAdLoaderBuilder = new AdLoader.Builder(context, adData.getUnitId());
            nativeAdLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                    // Multi mode appends each ad of a batch to the queue; single mode replaces
                    // nativeAd with the newest ad.
                    if (hasMultipleImages()) {
                        try {
                            pendingNativeAds.add(unifiedNativeAd);
                        } catch (Exception e) {

                        }
                    } else {
                        nativeAd = unifiedNativeAd;
                    }

                    // Runs for every ad delivered, so a batch of three ends loading at the first
                    // ad, gets three stamps, and calls scheduleRefresh and reportLoaded three
                    // times.
                    setLoading(false, 2);
                    // Each ad gets its own stamp, which lets isNativeLoaded judge queued ads one
                    // by one.
                    recordTimestamp(unifiedNativeAd);

                    scheduleRefresh(false);

                    reportLoaded();
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onAdClick();
                    }
                    reportClick();
                    // Under auto refresh a clicked ad is dropped so it is not rendered again, the
                    // opposite of showNative, which keeps nativeAd under auto refresh.
                    if (isAutoRefresh()) {
                        nativeAd = null;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onAdImpression();
                    }
                    reportImpression();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    // Only a no-fill failure calls saveCacheTime; other errors just clear the
                    // loading flag and notify.
                    if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        saveCacheTime();
                    }
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onAdFailed(mapErrorCode(errorCode));
                    }

                    reportLoadFailed(getErrorMessage(errorCode));
                }

                @Override
                public void onAdClosed() {
                    if (getController() != null) {
                        getController().onAdDismiss();
                    }
                    reportClose();
                }
            });

            // Default video options are attached so native ads carrying video are requested with
            // the SDK defaults.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            nativeAdLoaderBuilder.withNativeAdOptions(adOptions);
            AdLoader adLoader = nativeAdLoaderBuilder.build();
            if (adLoader != null) {
                // Multi mode asks for adData.getMaxCount() ads in one request; the SDK may deliver
                // fewer, each through the load listener above.
                if (hasMultipleImages()) {
                    adLoader.loadAds(new AdRequest.Builder().build(), adData.getMaxCount());
                } else {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
            // Counted once per request, even when multi mode asks for several ads.
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    /**
     * A non-null adAttrs replaces the stored config; null keeps the attributes from the last load
     * or show.
     */
    @Override
    public void showNative(ViewGroup nativeAdGroup, ViewAttributes adAttrs) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (adAttrs != null) {
            config = adAttrs;
        }

        // Multi mode takes the oldest queued ad. On an empty queue remove(0) throws
        // IndexOutOfBoundsException, which is swallowed, and nativeAd keeps its previous value.
        if (hasMultipleImages()) {
            try {
                nativeAd = pendingNativeAds.remove(0);
            } catch (Exception e) {
            }
        }

        AdMobNativeRenderer renderer = new AdMobNativeRenderer();
        clearTimestamp(nativeAd);
        renderer.render(config, nativeAdGroup, nativeAd, adData);
        // Remembered so pause() can destroy the rendered ad later.
        shownNativeAd = nativeAd;

        // Without auto refresh the ready reference is dropped, so the single-ad isNativeLoaded
        // check turns false and the next loadNative requests anew.
        if (!isAutoRefresh()) {
            nativeAd = null;
        }
    }


    @Override
    public void resume() {
        // Resumes the ready banner and the rewarded instance; shownBanner and native ads are not
        // touched here.
        if (loadedBanner != null) {
            loadedBanner.resume();
        }

        if (pendingRewardedVideo != null) {
            pendingRewardedVideo.resume(context);
        }
    }

    @Override
    public void pause() {
        // Shown views are destroyed only without auto refresh; with auto refresh they stay alive
        // so they can be shown again.
        if (shownBanner != null && !isAutoRefresh()) {
            shownBanner.destroy();
            shownBanner = null;
        }

        if (shownNativeAd != null && !isAutoRefresh()) {
            shownNativeAd.destroy();
            shownNativeAd = null;
        }
    }

    /**
     * Picks a message for each of the four SDK error codes, with any other code going to the last
     * branch; each branch embeds the numeric code.
     */
    private String getErrorMessage(int errorCode) {
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else {
            return StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        }
    }

    /**
     * Translates SDK codes into controller codes: internal error 11, invalid request 10, network
     * error 9, no fill 12, anything else 0. The load methods also send 1 directly when isDataValid
     * fails and 3 when a load is running and isConfigEnabled is true.
     */
    protected int mapErrorCode(int errorCode) {
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            return 11;
        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            return 10;
        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            return 9;
        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            return 12;
        } else {
            return 0;
        }
    }
}
