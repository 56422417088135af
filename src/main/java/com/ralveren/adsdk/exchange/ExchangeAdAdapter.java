/*
 * Adapts an exchange SDK's banner and interstitial ads to the mediation base class. Each load
 * method builds a fresh SDK ad object, attaches a listener and sends the request. The listener
 * callbacks set the ready flags, record timestamps, send reports and forward events to the
 * controller. The show methods consume the cached ad, and the isLoaded checks allow reuse only
 * when the ready flag is set and the timestamp recorded at load has not expired. Banner and
 * interstitial keep separate fields but share the base class's isLoading/setLoading state, config
 * check and report calls, and pause destroys both SDK objects.
 */
package com.ralveren.adsdk.exchange;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.log.Logger;
import com.we.sdk.exchange.AdError;
import com.we.sdk.exchange.AdListener;
import com.we.sdk.exchange.AdSize;
import com.we.sdk.exchange.ExchangeBannerAd;
import com.we.sdk.exchange.ExchangeInterstitialAd;
import com.we.sdk.exchange.StringResolver;

public class ExchangeAdAdapter extends BaseNativeAd {
    /**
     * Set true in the banner's onAdLoaded. It is cleared after a show when auto-refresh is off, or
     * on a click when auto-refresh is on, and isBannerLoaded requires it.
     */
    private boolean bannerReady;
    private ExchangeBannerAd bannerAd;
    /**
     * Set true in onAdLoaded and cleared only in onAdClosed, so after showInterstitial it stays
     * true until the SDK reports the ad closed.
     */
    private boolean interstitialReady;
    private ExchangeInterstitialAd interstitialAd;
    private final String adTag = StringDecryptor.decrypt("");

    @Override
    public void initNetwork(String params) {
        super.initNetwork(params);
        StringResolver.init(context);
    }

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void showBanner(ViewGroup container) {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try {
            // Drops the load timestamp recorded in onAdLoaded, because this show consumes the
            // banner.
            clearTimestamp(bannerAd);
            container.removeAllViews();
            // An Android View can have only one parent, and addView throws IllegalStateException
            // if the view is still attached elsewhere. The ad view is therefore detached from its
            // previous container before it is added here.
            ViewParent parent = bannerAd.getAdView().getParent();
            if (parent instanceof ViewGroup) {
                ( (ViewGroup) parent ).removeView(bannerAd.getAdView());
            }
            container.addView(bannerAd.getAdView());
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            // With auto-refresh on, the banner stays ready so later loadBanner calls reuse it;
            // with it off, one show consumes it.
            if (!isAutoRefresh()) {
                bannerReady = false;
            }
            reportImpression();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Ready only when all four hold: the flag is set, the object exists, the SDK says it is
        // loaded and its timestamp is not expired. The debug line is logged only for a true
        // result.
        boolean ready = false;
        if (interstitialReady && interstitialAd != null) {
            if (interstitialAd.isLoaded() && !isTimestampExpired(interstitialAd)) {
                ready = true;
            }
        }
        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat()
                    + StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public boolean showInterstitial() {
        boolean shown = false;
        // Unlike isInterstitialLoaded, this checks only the SDK's own isLoaded, not
        // interstitialReady or the timestamp.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                clearTimestamp(interstitialAd);
                // This reports the show call. The impression itself is reported later, in the
                // listener's onAdShown.
                reportShow();
                shown = true;
            }
        }
        return shown;
    }

    @Override
    public boolean isBannerLoaded() {
        boolean visible = false;
        // The banner path has no SDK isLoaded check, so readiness is just the flag, a non-null
        // object and an unexpired timestamp.
        if (bannerReady && bannerAd != null && !isTimestampExpired(bannerAd)) {
            visible = true;
        }
        if (visible) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat()
                    + StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + visible);
        }
        return visible;
    }

    @Override
    public void loadBanner(int adStyle) {

        // Invalid data reports code 1 to the controller and skips the request entirely. Codes 1
        // and 3 here are passed directly, while SDK errors go through getErrorCode.
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + getNetworkName()
                    + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onAdFailed(1);
            }
            return;
        }
        // 已加载则直接复用缓存；
        if (isBannerLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + getNetworkName()
                    + StringDecryptor.decrypt("") + getAdFormat());
            // The argument is true when a cached banner is reused; after a fresh load, onAdLoaded
            // passes false.
            scheduleRefresh(true);
            return;
        }

        // A load is already in flight. With config disabled, the pending banner is destroyed and a
        // new request replaces it. With config enabled, code 3 is reported and the existing
        // request is left to finish.
        if (isLoading()) {
            if (!isConfigEnabled()) {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                        + StringDecryptor.decrypt("") + getNetworkName()
                        + StringDecryptor.decrypt("") + getAdFormat());
                if (bannerAd != null) {
                    bannerAd.destroy();
                    clearTimestamp(bannerAd);
                }
            } else {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                        + StringDecryptor.decrypt("") + getNetworkName()
                        + StringDecryptor.decrypt("") + getAdFormat());
                if (getController() != null) {
                    getController().onAdFailed(3);
                }
                return;
            }
        } else if (bannerAd != null && bannerAd.getAdView().getParent() == null) {
            bannerAd.destroy();
        }
        // Across this class the second argument is 1 when a load starts, 2 on success and 3 on
        // failure.
        setLoading(true, 1);
        setBannerSize(adStyle);
        bannerAd = new ExchangeBannerAd(context);

        // adStyle 1004 selects 300x250, while 1000 and any other value fall back to 320x50.
        if (adStyle == 1000) {
            bannerAd.setAdSize(AdSize.Banner_320_50);
        } else if (adStyle == 1004) {
            bannerAd.setAdSize(AdSize.Banner_300_250);
        } else {
            bannerAd.setAdSize(AdSize.Banner_320_50);
        }

        // Dividing by the float 100f keeps the fraction, so a floor of 250 becomes a bid floor of
        // 2.5.
        bannerAd.setBidFloor(getOptions().getFloorPrice() / 100f);

        // The callbacks read the bannerAd field at call time rather than a captured copy. If
        // loadBanner has since assigned a new object, recordTimestamp acts on that newer banner.
        bannerAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                        + StringDecryptor.decrypt("") + getNetworkName()
                        + StringDecryptor.decrypt("") + getAdFormat());

                // Loading ends, the timestamp and flag are set so isBannerLoaded can succeed, and
                // only then is the refresh scheduled.
                setLoading(false, 2);
                recordTimestamp(bannerAd);
                bannerReady = true;
                reportLoaded();

                scheduleRefresh(false);
            }

            @Override
            public void onAdShown() {
                Logger.verbose(StringDecryptor.decrypt(""), "");
                if (getController() != null) {
                    getController().onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Logger.verbose(StringDecryptor.decrypt(""), "");
                reportClick();
                if (getController() != null) {
                    getController().onAdClick();
                }
                // With auto-refresh on, a clicked banner is no longer reusable, so the next
                // loadBanner fetches a new one.
                if (isAutoRefresh()) {
                    bannerReady = false;
                }
            }

            @Override
            public void onAdClosed() {
                Logger.verbose(StringDecryptor.decrypt(""), "");
                if (getController() != null) {
                    getController().onAdDismiss();
                }
                reportClose();
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeError(error)
                        + StringDecryptor.decrypt("") + getPlacement()
                        + StringDecryptor.decrypt("") + getNetworkName()
                        + StringDecryptor.decrypt("") + getAdFormat()
                        + StringDecryptor.decrypt("") + getUnitId());
                setLoading(false, 3);

                if (getController() != null) {
                    // The SDK error is translated by getErrorCode, and describeError supplies the
                    // text that is reported.
                    getController().onAdFailed(getErrorCode(error));
                }
                reportLoadFailed(describeError(error));
            }
        });
        bannerAd.request();
        reportRequest();
    }

    @Override
    public void loadInterstitial() {
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + getNetworkName()
                    + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isInterstitialLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                    + StringDecryptor.decrypt("") + getNetworkName()
                    + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }
        } else {
            if (isLoading()) {
                if (!isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                            + StringDecryptor.decrypt("") + getNetworkName()
                            + StringDecryptor.decrypt("") + getAdFormat());
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        clearTimestamp(interstitialAd);
                    }
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement()
                            + StringDecryptor.decrypt("") + getNetworkName()
                            + StringDecryptor.decrypt("") + getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }
                    return;
                }
            } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.destroy();
            }
            setLoading(true, 1);
            interstitialAd = new ExchangeInterstitialAd(context);
            interstitialAd.setBidFloor(getOptions().getFloorPrice() / 100f);
            interstitialAd.setListener(
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The ready flag is set before loading ends and before the controller
                            // is told, so isInterstitialLoaded already returns true inside
                            // onInterstitialLoaded.
                            interstitialReady = true;
                            setLoading(false, 2);
                            recordTimestamp(interstitialAd);
                            reportLoaded();
                            if (getController() != null) {
                                markPending();
                                getController().onInterstitialLoaded(ExchangeAdAdapter.this);
                            }
                        }

                        @Override
                        public void onAdShown() {
                            Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            Logger.verbose(StringDecryptor.decrypt(""), "");
                            reportImpression();
                            if (getController() != null) {
                                getController().onInterstitialShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            Logger.verbose(StringDecryptor.decrypt(""), "");
                            if (getController() != null) {
                                getController().onInterstitialClick();
                            }
                            reportClick();
                        }

                        @Override
                        public void onAdClosed() {
                            Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            // After a close both the object and the flag are reset.
                            // showInterstitial then returns false, and the next loadInterstitial
                            // builds a new ad without destroying anything.
                            interstitialAd = null;
                            interstitialReady = false;
                            if (getController() != null) {
                                getController().onInterstitialDismiss();
                            }
                            reportClose();
                        }

                        @Override
                        public void onAdFailedToLoad(AdError error) {
                            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeError(error)
                                    + StringDecryptor.decrypt("") + getPlacement()
                                    + StringDecryptor.decrypt("") + getNetworkName()
                                    + StringDecryptor.decrypt("") + getAdFormat()
                                    + StringDecryptor.decrypt("") + getUnitId());
                            setLoading(false, 3);
                            if (getController() != null) {
                                getController().onInterstitialFailed(getErrorCode(error));
                            }
                            reportLoadFailed(describeError(error));
                        }
                    }
            );
            interstitialAd.load();
            reportRequest();
        }
    }

    /**
     * A null error leaves type at -1 and falls through to the default message. Codes 0 to 4 each
     * pick their own text, and any other code also gets the default text with the actual number.
     */
    private String describeError(AdError error) {
        int type = -1;
        if (error != null) {
            type = error.getCode();
            if (type == 3) {
                return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
            } else if (type == 0) {
                return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
            } else if (type == 1) {
                return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
            } else if (type == 2) {
                return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
            } else if (type == 4) {
                return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
            }
        }
        return StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("");
    }

    // Maps the exchange SDK's error type to the mediation error code
    protected int getErrorCode(AdError error) {
        // Traced: type 3 maps to 12, 0 to 11, 1 to 10, 2 to 9 and 4 to 5, while a null error or an
        // unlisted type such as 7 stays 0.
        int code = 0;
        if (error != null) {
            int type = error.getCode();
            if (type == 3) {
                code = 12;
            } else if (type == 0) {
                code = 11;
            } else if (type == 1) {
                code = 10;
            } else if (type == 2) {
                code = 9;
            } else if (type == 4) {
                code = 5;
            }
        }
        return code;
    }

    @Override
    public void pause() {
        // Both SDK objects are destroyed and nulled, but the ready flags are left as they are.
        // isBannerLoaded still returns false because bannerAd is null, and the next load builds
        // new objects.
        super.pause();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
