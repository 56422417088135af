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
    protected static final Map<Integer, AdSize> adSizes = new HashMap<>();

    static {
        adSizes.put(1000, AdSize.a);
        adSizes.put(1001, AdSize.b);
        adSizes.put(1002, AdSize.c);
        adSizes.put(1003, AdSize.d);
        adSizes.put(1004, AdSize.e);
        adSizes.put(1005, AdSize.f);
        adSizes.put(1006, AdSize.g);
    }

    private AdView shownBanner;
    private AdView loadedBanner;

    private AdView pendingBanner;

    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    private List<UnifiedNativeAd> pendingNativeAds = Collections.synchronizedList(new ArrayList<UnifiedNativeAd>());
    private UnifiedNativeAd shownNativeAd;

    private RewardedVideoAd rewardedVideo;
    private RewardedVideoAd pendingRewardedVideo;

    private AdLoader.Builder nativeAdLoaderBuilder;
    private ViewAttributes config;

    @Override
    public void setPlacement(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            MobileAds.a(context, appId);
        } else if (!TextUtils.isEmpty(getAdImageUrl())) {
            MobileAds.a(context, getAdImageUrl());
        }
    }

    @Override
    public String getTitle() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void setStyle(int style) {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                getController().a(1);
            }
        } else if (isVisible()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            scheduleRefresh(true);
        } else {
            if (isLoading2()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (getController() != null) {
                        getController().a(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (pendingBanner != null) {
                        pendingBanner.setAdListener(null);
                        pendingBanner.destroy();
                        clearTimestamp(pendingBanner);
                    }
                }
            }

            setLoading(true, 1);
            setStatus(style);

            AdSize adSize = adSizes.get(style);
            if (adSize == null) {
                adSize = AdSize.a;
            }
            pendingBanner = new AdView(context);
            pendingBanner.setAdUnitId(adData.d());
            pendingBanner.setAdSize(adSize);
            pendingBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().c();
                    }
                    reportImpression();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(i) + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getAdSubtitle());
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().a(recordLoadStep(i));
                    }

                    reportCustomEvent(getErrorMessage(i));
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportError();
                    if (getController() != null) {
                        getController().b();
                    }
                    if (isAdDataLoaded()) {
                        loadedBanner = null;
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());

                    setLoading(false, 2);
                    recordTimestamp(pendingBanner);
                    loadedBanner = pendingBanner;

                    reportClick();
                    scheduleRefresh(false);
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                }

                @Override
                public void onAdImpression() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().a();
                    }
                }
            });
            pendingBanner.loadAd(new AdRequest.Builder().a());
            reportShow();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isVisible() {
        boolean visible = loadedBanner != null && !isTimestampExpired(loadedBanner);
        if (visible) {
            Logger.debug(StringDecryptor.decrypt(""), getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + visible);
        }
        return visible;
    }

    @Override
    public void attachToGroup(ViewGroup bannerGroup) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            clearTimestamp(loadedBanner);
            bannerGroup.removeAllViews();

            ViewParent parent = loadedBanner.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(loadedBanner);
            }
            bannerGroup.addView(loadedBanner);
            if (bannerGroup.getVisibility() != View.VISIBLE) {
                bannerGroup.setVisibility(View.VISIBLE);
            }
            shownBanner = loadedBanner;

            if (!isAdDataLoaded()) {
                loadedBanner = null;
            }
            reportComplete();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = super.isReady();
        if (interstitialAd != null) {
            ready = interstitialAd.a() && !isTimestampExpired(interstitialAd);
        }
        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void destroy() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                getController().b(1);
            }
        } else if (isReady()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                markPending();
                getController().b(this);
            }
        } else {
            if (isLoading2()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (getController() != null) {
                        getController().b(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (interstitialAd != null) {
                        interstitialAd.a((AdListener) null);
                        clearTimestamp(interstitialAd);
                    }
                }
            }

            setLoading(true, 1);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.a(adData.d());
            interstitialAd.a(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    interstitialAd = null;
                    if (getController() != null) {
                        getController().g();
                    }
                    reportImpression();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(i) + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getAdSubtitle());
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().b(recordLoadStep(i));
                    }

                    reportCustomEvent(getErrorMessage(i));
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().f();
                    }
                    reportError();
                }

                @Override
                public void onAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportComplete();
                    if (getController() != null) {
                        getController().e();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());

                    setLoading(false, 2);
                    recordTimestamp(interstitialAd);

                    reportClick();

                    if (getController() != null) {
                        markPending();
                        getController().b(AdMobProvider.this);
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
            interstitialAd.a(new AdRequest.Builder().a());
            reportShow();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }


    @Override
    public boolean refresh() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
            clearTimestamp(interstitialAd);
            reportClose();
            return true;
        }
        return false;
    }

    @Override
    public void refreshRewardedVideo() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                getController().b(1);
            }
        } else if (isClickable()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                markPending();
                getController().c(this);
            }
        } else {
            if (isLoading2()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (getController() != null) {
                        getController().b(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (pendingRewardedVideo != null) {
                        pendingRewardedVideo.a((RewardedVideoAdListener) null);
                        clearTimestamp(pendingRewardedVideo);
                    }
                }
            }

            setLoading(true, 1);

            pendingRewardedVideo = MobileAds.b(context);
            pendingRewardedVideo.a(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());

                    setLoading(false, 2);
                    rewardedVideo = pendingRewardedVideo;
                    recordTimestamp(rewardedVideo);

                    reportClick();

                    if (getController() != null) {
                        markPending();
                        getController().c(AdMobProvider.this);
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(i) + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getAdSubtitle());
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().b(recordLoadStep(i));
                    }

                    reportCustomEvent(getErrorMessage(i));
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().j();
                    }
                    reportComplete();
                }

                @Override
                public void onRewardedVideoStarted() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().l();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().h();
                    }
                    reportImpression();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        AdIdentifier ad = new AdIdentifier();
                        if (rewardItem != null) {
                            ad.setAdId(String.valueOf(rewardItem.b()));
                            ad.setAdName(rewardItem.a());
                        }
                        getController().a(ad);
                    }

                    reportShow2();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().i();
                    }
                    reportError();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().k();
                    }
                }
            });
            pendingRewardedVideo.a(adData.d(), new AdRequest.Builder().a());
            reportShow();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isClickable() {
        boolean clickable = super.isClickable();
        if (rewardedVideo != null) {
            clickable = rewardedVideo.a() && !isTimestampExpired(rewardedVideo);
        }
        if (clickable) {
            Logger.debug(StringDecryptor.decrypt(""), getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + clickable);
        }
        return clickable;
    }

    @Override
    public boolean isExpanded() {
        if (rewardedVideo != null && rewardedVideo.a()) {
            rewardedVideo.b();
            clearTimestamp(rewardedVideo);
            rewardedVideo = null;
            reportClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean isAttached() {
        boolean attached = super.isAttached();
        if (isAdDataLoaded2()) {
            try {
                for (UnifiedNativeAd n : pendingNativeAds) {
                    if (n == null) {
                        continue;
                    }
                    attached = !isTimestampExpired(n);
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
            Logger.debug(StringDecryptor.decrypt(""), getTitle() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + attached);
        }
        return attached;
    }

    @Override
    public void setViewIds(ViewAttributes config) {
        this.config = config;
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            if (getController() != null) {
                getController().a(1);
            }
        } else if (isAttached()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
            scheduleRefresh(true);
        } else {
            if (isLoading2()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (getController() != null) {
                        getController().a(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (nativeAdLoaderBuilder != null) {
                        nativeAdLoaderBuilder.a((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) null).a((AdListener) null);
                        if (nativeAd != null) {
                            clearTimestamp(nativeAd);
                        }
                    }
                }
            }
            try {
                if (pendingNativeAds != null && !pendingNativeAds.isEmpty()) {
                    pendingNativeAds.clear();
                }
            } catch (Exception e) {

            }

            setLoading(true, 1);

            nativeAdLoaderBuilder = new AdLoader.Builder(context, adData.d());
            nativeAdLoaderBuilder.a(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());

                    if (isAdDataLoaded2()) {
                        try {
                            pendingNativeAds.add(unifiedNativeAd);
                        } catch (Exception e) {

                        }
                    } else {
                        nativeAd = unifiedNativeAd;
                    }

                    setLoading(false, 2);
                    recordTimestamp(unifiedNativeAd);

                    scheduleRefresh(false);

                    reportClick();
                }
            }).a(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClicked() {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().b();
                    }
                    reportError();
                    if (isAdDataLoaded()) {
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
                        getController().d();
                    }
                    reportComplete();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(i) + StringDecryptor.decrypt("") + getSessionId() + StringDecryptor.decrypt("") + getTitle() + StringDecryptor.decrypt("") + getPlacementId());
                    if (i == 3) {
                        saveCacheTime();
                    }
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().a(recordLoadStep(i));
                    }

                    reportCustomEvent(getErrorMessage(i));
                }

                @Override
                public void onAdClosed() {
                    if (getController() != null) {
                        getController().c();
                    }
                    reportImpression();
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .a();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .a(videoOptions)
                    .a();
            nativeAdLoaderBuilder.a(adOptions);
            AdLoader adLoader = nativeAdLoaderBuilder.a();
            if (adLoader != null) {
                if (isAdDataLoaded2()) {
                    adLoader.a(new AdRequest.Builder().a(), adData.v());
                } else {
                    adLoader.a(new AdRequest.Builder().a());
                }
            }
            reportShow();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public void attachToGroupWithIds(ViewGroup nativeAdGroup, ViewAttributes adAttrs) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (adAttrs != null) {
            config = adAttrs;
        }

        if (isAdDataLoaded2()) {
            try {
                nativeAd = pendingNativeAds.remove(0);
            } catch (Exception e) {
            }
        }

        AdMobNativeRenderer renderer = new AdMobNativeRenderer();
        clearTimestamp(nativeAd);
        renderer.render(config, nativeAdGroup, nativeAd, adData);
        shownNativeAd = nativeAd;

        if (!isAdDataLoaded()) {
            nativeAd = null;
        }
    }


    @Override
    public void resume() {
        if (loadedBanner != null) {
            loadedBanner.resume();
        }

        if (pendingRewardedVideo != null) {
            pendingRewardedVideo.b(context);
        }
    }

    @Override
    public void pause() {
        if (shownBanner != null && !isAdDataLoaded()) {
            shownBanner.destroy();
            shownBanner = null;
        }

        if (shownNativeAd != null && !isAdDataLoaded()) {
            shownNativeAd.k();
            shownNativeAd = null;
        }
    }

    private String getErrorMessage(int i) {
        if (i == 0) {
            return StringDecryptor.decrypt("") + i + StringDecryptor.decrypt("");
        } else if (i == 1) {
            return StringDecryptor.decrypt("") + i + StringDecryptor.decrypt("");
        } else if (i == 2) {
            return StringDecryptor.decrypt("") + i + StringDecryptor.decrypt("");
        } else if (i == 3) {
            return StringDecryptor.decrypt("") + i + StringDecryptor.decrypt("");
        } else {
            return StringDecryptor.decrypt("") + i + StringDecryptor.decrypt("");
        }
    }

    protected int recordLoadStep(int errorCode) {
        if (errorCode == 0) {
            return 11;
        } else if (errorCode == 1) {
            return 10;
        } else if (errorCode == 2) {
            return 9;
        } else if (errorCode == 3) {
            return 12;
        } else {
            return 0;
        }
    }
}
