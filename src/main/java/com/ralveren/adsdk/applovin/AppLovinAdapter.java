/*
 * Adapts AppLovin banner, interstitial and incentivized (rewarded) ads to the BaseNativeAd
 * contract, so one controller drives all three formats through the same load, check and show
 * methods. Each load method rejects invalid ad data and reuses an ad that is still fresh. While a
 * request is in flight it either refuses the new call or abandons the old request, depending on
 * isConfigEnabled, before asking the SDK. SDK callbacks record a load timestamp, which the
 * readiness checks test with the base class's expiry rule, and forward events to the controller
 * and the report methods. Show methods hand the ad to the SDK and drop the reference so the same
 * ad is not shown twice.
 */
package com.ralveren.adsdk.applovin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.log.Logger;

import java.util.Map;

public class AppLovinAdapter extends BaseNativeAd {
    /**
     * Created lazily on the first interstitial load and reused afterwards; its click and display
     * listeners are attached only at creation, so later loads only fetch a new pendingAd.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Banner view whose request is in flight; it is promoted to bannerView on success, or
     * destroyed when a newer loadBanner call abandons it.
     */
    private AppLovinAdView loadingBanner;
    /**
     * Loaded banner waiting to be shown; isBannerLoaded tests this field. It is cleared after a
     * show unless auto-refresh is on, and on a click when auto-refresh is on.
     */
    private AppLovinAdView bannerView;
    /**
     * Banner currently placed in a container, kept so it is not destroyed while on screen;
     * showBanner replaces it and pause releases it.
     */
    private AppLovinAdView shownBanner;
    /**
     * Rewarded ad object, built anew on each load and set to null once shown.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Interstitial delivered by the ad service and waiting for showInterstitial; cleared when it
     * is shown or hidden.
     */
    private AppLovinAd pendingAd;

    @Override
    public void attachContext(final Context context) {
        // The base class is attached first, before the SDK is initialised with the same context
        // that later ad objects are built from.
        super.attachContext(context);
        AppLovinSdk.initializeSdk(context);
    }

    @Override
    public String getNetworkName() {
        // Network label placed at the start of the readiness log lines and used inside the other
        // log messages.
        return StringDecryptor.decrypt("");
    }

    @Override
    public boolean isBannerLoaded() {
        // A banner counts as loaded only while one is held and the base-class expiry check on the
        // timestamp recorded at load time has not tripped; only a positive answer is logged.
        boolean isVisible = bannerView != null && !isTimestampExpired(bannerView);
        if (isVisible) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + isVisible);
        }
        return isVisible;
    }

    @Override
    public void loadBanner(final int style) {
        // Invalid ad data ends the call with failure code 1 and sends no request.
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            if (getController() != null) {
                getController().onAdFailed(1);
            }
            return;
        }

        // A fresh banner is already held, so no new request is made; only the refresh is
        // rescheduled.
        if (isBannerLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            scheduleRefresh(true);
            return;
        }

        if (isLoading()) {
            // A load is already running: when the config flag is on, the new call is refused with
            // code 3 and the running request is kept; otherwise the running view is destroyed and
            // a new request starts.
            if (isConfigEnabled()) {

                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                if (getController() != null) {
                    getController().onAdFailed(3);
                }
                return;
            }

            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            if (loadingBanner != null) {
                loadingBanner.destroy();
                clearTimestamp(loadingBanner);
            }
        }

        // Marks the adapter as loading before the request starts, so a call that overlaps this one
        // takes the isLoading branch above.
        setLoading(true, 1);
        setBannerSize(style);

        // The SDK size is always BANNER; the style argument only goes to setBannerSize.
        loadingBanner = new AppLovinAdView(AppLovinAdSize.BANNER, adData.getUnitId(), context);
        loadingBanner.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                setLoading(false, 2);

                // The timestamp is stored on the view that isBannerLoaded later checks. The old
                // ready banner is destroyed only when it is neither this view nor the one on
                // screen, so a displayed banner is never torn down here.
                recordTimestamp(loadingBanner);
                if (bannerView != null && bannerView != loadingBanner && bannerView != shownBanner) {
                    bannerView.destroy();
                }
                bannerView = loadingBanner;
                reportLoaded();
                // After a fresh load the refresh is scheduled with false, where the cached path
                // above passes true.
                scheduleRefresh(false);
            }

            @Override
            public void failedToReceiveAd(final int adLoadErrorCode) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(adLoadErrorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());

                // Loading is cleared before the controller hears code 4, then the described SDK
                // error is reported as the failure reason.
                setLoading(false, 3);
                if (getController() != null) {
                    getController().onAdFailed(4);
                }
                reportLoadFailed(describeErrorCode(adLoadErrorCode));
            }
        });
        loadingBanner.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Logger.verbose(StringDecryptor.decrypt(""), "");


                if (getController() != null) {
                    getController().onAdShow();
                }
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Logger.verbose(StringDecryptor.decrypt(""), "");

                if (getController() != null) {
                    getController().onAdDismiss();
                }
                // A hidden banner is reported both as a dismiss to the controller and as a close.
                reportClose();
            }
        });
        loadingBanner.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Logger.verbose(StringDecryptor.decrypt(""), "");
                reportClick();

                if (getController() != null) {
                    getController().onAdClick();
                }

                // With auto-refresh on, a click drops the ready banner, so the next loadBanner
                // fetches a new ad instead of reusing the clicked one.
                if (isAutoRefresh()) {
                    bannerView = null;
                }
            }
        });
        // All three listeners are attached before loadNextAd, so no callback arrives without a
        // handler; the request is counted after it starts.
        loadingBanner.loadNextAd();
        reportRequest();
        Logger.verbose(StringDecryptor.decrypt(""), "");
    }

    @Override
    public void showBanner(ViewGroup group) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Any exception here, including one from a missing bannerView, is logged and swallowed,
        // and the caller gets no sign that the show failed.
        try {
            clearTimestamp(bannerView);
            group.removeAllViews();
            // An Android View can have only one parent, so the banner is detached from any earlier
            // container first; otherwise addView would throw IllegalStateException.
            final ViewParent bannerParent = bannerView.getParent();
            if (bannerParent instanceof ViewGroup) {
                ((ViewGroup) bannerParent).removeView(bannerView);
            }
            group.addView(bannerView);

            if (group.getVisibility() != View.VISIBLE) {
                group.setVisibility(View.VISIBLE);
            }
            // The previous displayed banner is destroyed only if it is now detached, for example
            // because removeAllViews above took it out of this group; a banner still attached
            // somewhere else is left alone.
            if (shownBanner != null && shownBanner.getParent() == null) {
                shownBanner.destroy();
            }
            shownBanner = bannerView;

            // Without auto-refresh the shown banner stops counting as loaded, which forces a new
            // load; with auto-refresh bannerView and shownBanner point to the same view.
            if (!isAutoRefresh()) {
                bannerView = null;
            }
            reportImpression();
        } catch (final Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Starts from the base-class answer; once both the dialog and a pending ad exist, the
        // answer is replaced by the expiry check on the pending ad.
        boolean ready = super.isInterstitialLoaded();
        if (pendingAd != null && interstitialAd != null) {
            ready = !isTimestampExpired(pendingAd);
        }

        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void loadInterstitial() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
            return;
        }

        if (isInterstitialLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            // markPending always runs just before the controller is told an interstitial is ready,
            // here and in the load callback.
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }
            return;
        }

        if (isLoading()) {
            if (isConfigEnabled()) {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

                if (getController() != null) {
                    getController().onInterstitialFailed(3);
                }
                return;
            }

            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            // Abandoning a running load only clears the pending ad's timestamp; the ad object
            // itself stays until a new one arrives.
            if (pendingAd != null) {
                clearTimestamp(pendingAd);
            }
        }

        setLoading(true, 1);
        // The dialog is created only on the first load, so its listeners are attached once and
        // reused for every later ad.
        if (interstitialAd == null) {
            interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");

                    if (getController() != null) {
                        getController().onInterstitialClick();
                    }
                    reportClick();
                }
            });
            interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");

                    reportImpression();
                    if (getController() != null) {
                        getController().onInterstitialShow();
                    }
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // Clearing the pending ad on hide makes isInterstitialLoaded fall back to the
                    // base-class answer.
                    pendingAd = null;

                    if (getController() != null) {
                        getController().onInterstitialDismiss();
                    }
                    reportClose();
                }
            });
        }

        try {
            // The ad is fetched by zone id through the ad service rather than through the dialog;
            // the result is kept in pendingAd and later passed to showAndRender.
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(adData.getUnitId(), new AppLovinAdLoadListener() {
                @Override
                public void adReceived(final AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    pendingAd = ad;
                    setLoading(false, 2);

                    recordTimestamp(pendingAd);
                    reportLoaded();
                    if (getController() != null) {
                        markPending();
                        getController().onInterstitialLoaded(AppLovinAdapter.this);
                    }
                }

                @Override
                public void failedToReceiveAd(final int errorCode) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(errorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());

                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onInterstitialFailed(4);
                    }
                    reportLoadFailed(describeErrorCode(errorCode));
                }
            });
        } catch (final Exception e) {
            // A synchronous exception from the SDK call is handled like an asynchronous failure,
            // with code 4 and the exception text as the reason.
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());

            setLoading(false, 3);
            if (getController() != null) {
                getController().onInterstitialFailed(4);
            }
            reportLoadFailed(String.valueOf(e));
        }
        // The request is counted even when the call above threw.
        reportRequest();
        Logger.verbose(StringDecryptor.decrypt(""), "");

    }

    @Override
    public boolean showInterstitial() {
        boolean shown = false;
        // Both the dialog and a pending ad are required. The ad is used once: after showAndRender
        // it is cleared, so a second call returns false until the next load succeeds.
        if (interstitialAd != null && pendingAd != null) {
            shown = true;

            interstitialAd.showAndRender(pendingAd);
            clearTimestamp(pendingAd);
            pendingAd = null;
            reportShow();
        }
        return shown;
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        // With no incentivized object the base-class check decides; otherwise the SDK must report
        // the ad as ready and its timestamp must not have expired.
        boolean ready = super.isInterstitialLoaded();
        if (incentivizedAd != null) {
            ready = incentivizedAd.isAdReadyToDisplay() && !isTimestampExpired(incentivizedAd);
        }

        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void loadRewardedVideo() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            if (getController() != null) {
                // Invalid data is reported through the interstitial failure callback with code 1,
                // as are codes 3 and 4 further down.
                getController().onInterstitialFailed(1);
            }
            return;
        }

        if (isRewardedVideoLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                // Mirrors the interstitial path: markPending runs before the controller is told
                // the rewarded ad is ready.
                markPending();
                getController().onRewardedVideoLoaded(this);
            }
            return;
        }

        if (isLoading()) {

            if (isConfigEnabled()) {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (getController() != null) {
                    getController().onInterstitialFailed(3);
                }
                return;
            }

            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());

            // Abandoning only clears the old object's timestamp; the create call below replaces
            // the object.
            if (incentivizedAd != null) {
                clearTimestamp(incentivizedAd);
            }
        }

        setLoading(true, 1);
        // Each load builds a fresh incentivized object for the unit id, so readiness always
        // reflects the latest preload.
        incentivizedAd = AppLovinIncentivizedInterstitial.create(adData.getUnitId(), AppLovinSdk.getInstance(context));
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                setLoading(false, 2);
                // The timestamp is stored on the incentivized object, the same key that
                // isRewardedVideoLoaded checks.
                recordTimestamp(incentivizedAd);
                reportLoaded();
                if (getController() != null) {
                    markPending();
                    getController().onRewardedVideoLoaded(AppLovinAdapter.this);
                }
            }

            @Override
            public void failedToReceiveAd(int adLoadErrorCode) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeErrorCode(adLoadErrorCode) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                setLoading(false, 3);
                if (getController() != null) {
                    getController().onInterstitialFailed(4);
                }
                reportLoadFailed(describeErrorCode(adLoadErrorCode));
            }
        });
        reportRequest();
        Logger.verbose(StringDecryptor.decrypt(""), "");

    }

    @Override
    public boolean showRewardedVideo() {
        boolean shown = false;
        // Only the SDK readiness flag is checked here, not the timestamp expiry.
        if (incentivizedAd != null && incentivizedAd.isAdReadyToDisplay()) {
            shown = true;

            incentivizedAd.show(context, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // If the response map is null, the first get throws and onRewarded receives
                    // null; if it holds neither key, an identifier with null id and name is sent.
                    // The reward is reported in every case.
                    AdIdentifier adIdentifier = null;
                    try {
                        String adName = response.get(StringDecryptor.decrypt(""));
                        String adId = response.get(StringDecryptor.decrypt(""));
                        adIdentifier = new AdIdentifier();
                        adIdentifier.setAdId(adId);
                        adIdentifier.setAdName(adName);
                    } catch (Exception ignored) {
                    }
                    if (getController() != null) {
                        getController().onRewarded(adIdentifier);
                    }
                    reportReward();
                }

                // Over-quota, rejected, failed-validation and declined outcomes are ignored: no
                // controller callback and no report.
                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> response) {

                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {

                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int errorCode) {

                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {

                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoStarted();
                    }
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoCompleted();
                    }
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");

                    if (getController() != null) {
                        getController().onRewardedVideoShow();
                    }
                    // The controller is told of the show before the impression is counted, the
                    // reverse of the interstitial display order.
                    reportImpression();
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");

                    if (getController() != null) {
                        getController().onRewardedVideoDismiss();
                    }
                    reportClose();
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");


                    if (getController() != null) {
                        getController().onRewardedVideoClick();
                    }
                    reportClick();
                }
            });

            // The reference is dropped right after show is called, so isRewardedVideoLoaded falls
            // back to the base check and a new load is needed before the next show.
            clearTimestamp(incentivizedAd);
            incentivizedAd = null;
            reportShow();
        }

        return shown;
    }

    @Override
    public void pause() {
        // Only the banner on screen is destroyed; the ready bannerView and any in-flight
        // loadingBanner are kept.
        if (shownBanner != null) {
            shownBanner.destroy();
            shownBanner = null;
        }
    }

    // Builds the log/report text for an AppLovin load error code
    private String describeErrorCode(int errorCode) {
        // Picks one of three message templates, for the SDK's NO_FILL constant, for -103, and for
        // any other code, and places the numeric code inside each; for example -103 takes the
        // second branch.
        String message = null;
        if (errorCode == AppLovinSdk.NO_FILL) {
            message = StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else if (errorCode == -103) {
            message = StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        } else {
            message = StringDecryptor.decrypt("") + errorCode + StringDecryptor.decrypt("");
        }
        return message;
    }
}
