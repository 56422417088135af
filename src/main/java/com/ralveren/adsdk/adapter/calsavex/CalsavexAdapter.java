/*
 * Connects an external ad SDK to the mediation base class BaseNativeAd for two formats, banner and
 * interstitial. setOptions has to run first: it registers a listener and initializes the SDK with
 * the app key, and both load methods fail with code 4 while the SDK's d() check returns false.
 * Each load follows the same chain: it gets an object for the unit id, picks ad from it, attaches
 * nested callbacks, starts the request and stores ad.c() in adId. On success the result is kept in
 * adLayout or cachedAd and stamped with recordTimestamp. The show methods use up that stored
 * object, clear its timestamp and null the field; resume and pause find the SDK object again
 * through the unit id and adId.
 */
package com.ralveren.adsdk.adapter.calsavex;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.elriro.ads.crypto.StringDecryptor;
import com.calsavex.ads.a.c;
import com.calsavex.ads.a.d;
import com.calsavex.ads.ads.a_2;
import com.calsavex.ads.b;
import com.calsavex.ads.g;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.log.Logger;

public class CalsavexAdapter extends BaseNativeAd {
    /**
     * Loaded interstitial waiting to be shown. It is set in the interstitial success callback,
     * stamped with recordTimestamp, and nulled by showInterstitial. While it is non-null it alone
     * decides isInterstitialLoaded.
     */
    private a_2 cachedAd;
    /**
     * Banner view built after a successful banner load. When it is non-null and its timestamp is
     * unexpired, isBannerLoaded returns true. showBanner hands it to the container and nulls it,
     * and a restarted load throws away a stale one.
     */
    private RelativeLayout adLayout;
    /**
     * Value of ad.c(), read right after each request starts. Banner and interstitial loads both
     * write it, so the most recent load of either format wins. showBanner, resume and pause look
     * up the SDK object by it.
     */
    private String adId;

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void setOptions(AdSource adSource) {
        super.setOptions(adSource);

        // Registers a listener with two callbacks that only log; the second adds the message it
        // receives to the log line. It is attached before the init call below, so it is already in
        // place while initialization runs.
        com.calsavex.ads.d.c().a(new d() {
            @Override
            public void a() {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor
                        .decrypt(""));
            }
            
            @Override
            public void a(String message) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor
                        .decrypt("") + message);
            }
        });
        // Initializes with the app key from adData. Until the SDK's d() check passes, both load
        // methods fail at once with code 4.
        com.calsavex.ads.d.c().a(context, adData.getAppKey());
    }

    @Override
    public void loadBanner(int style) {
        String tag = StringDecryptor.decrypt("");
        // The order of the guards matters. Invalid data fails with code 1. An unexpired banner is
        // reused with no new request. Only after both checks is an in-flight load considered.
        if (!isDataValid()) {
            Logger.verbose(tag, StringDecryptor.decrypt("") +
                    getPlacement() + StringDecryptor.decrypt("") +
                    getNetworkName() + StringDecryptor.decrypt("") +
                    getAdFormat());
            if (getController() != null) {
                getController().onAdFailed(1);
            }
        } else if (isBannerLoaded()) {
            Logger.debug(tag, StringDecryptor
                    .decrypt("") +
                    getPlacement() + StringDecryptor
                    .decrypt("") +
                    getNetworkName() + StringDecryptor
                    .decrypt("") +
                    getAdFormat());
            // Reuses the cached banner and sends no request; the flag passed here is true, while a
            // fresh load passes false.
            scheduleRefresh(true);
        } else {
            // While a load is in flight, isConfigEnabled decides what happens. If it is true, this
            // call fails with code 3 and the pending load goes on. If it is false, this call
            // throws away the old banner and starts a new load.
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(tag, StringDecryptor
                            .decrypt("") +
                            getPlacement() + StringDecryptor
                            .decrypt("") +
                            getNetworkName() + StringDecryptor
                            .decrypt("") +
                            getAdFormat());
                    if (getController() != null) {
                        getController().onAdFailed(3);
                    }
                    return;
                }
                Logger.debug(tag, StringDecryptor
                        .decrypt("") +
                        getPlacement() + StringDecryptor
                        .decrypt("") +
                        getNetworkName() + StringDecryptor
                        .decrypt("") +
                        getAdFormat());
                // Clears the old view's timestamp and drops the view, so the result of the new
                // load replaces it.
                if (adLayout != null) {
                    clearTimestamp(adLayout);
                    adLayout = null;
                }
            }

            // SDK not ready: fails with code 4 and leaves the loading state untouched.
            if (!com.calsavex.ads.d.c().d()) {
                if (getController() != null) {
                    getController().onAdFailed(4);
                }
            } else {
                try {
                    // The second argument to setLoading marks the phase: 1 when a request starts,
                    // 2 on success and 3 on any failure.
                    setLoading(true, 1);

                    setBannerSize(style);
                    // ad comes from the object looked up by unit id. c() is tried first, and b()
                    // is used when c() throws or returns null.
                    g placement = com.calsavex.ads.d.c().a(adData
                            .getUnitId());
                    b ad = null;
                    try {
                        ad = placement.c();
                    } catch (Exception e) {
                    }

                    if (ad == null) {
                        ad = placement.b();
                    }

                    // Two callbacks are nested. The outer a(adRequest) attaches the load listener
                    // to adRequest and then starts it. The outer a() with no arguments is a
                    // failure path that fails with code 4.
                    ad.a(new c() {
                        @Override
                        public void a(com.calsavex.ads.a_2 adRequest) {
                            adRequest.a(new com.calsavex.ads.a.b() {
                                @Override
                                public void a(a_2 loadedAd) {
                                    Logger.verbose(StringDecryptor.decrypt(""), "");
                                    setLoading(false, 2);
                                    if (loadedAd != null) {
                                        // Per-ad event listener. Its hooks a, c and d report show,
                                        // click and dismiss to the controller, while b and e do
                                        // nothing.
                                        loadedAd.a(new com.calsavex.ads.a.a() {
                                            @Override
                                            public void a(a_2 eventAd) {
                                                // Ignore repeated show events within two seconds
                                                if (handler != null && !handler.hasMessages(123456)) {
                                                    // The delayed message does no work; the code only
                                                    // checks whether it is still queued. If handler is
                                                    // null, show events are never reported to the
                                                    // controller or to reportImpression.
                                                    handler.sendEmptyMessageDelayed(123456, 2000L);
                                                    Logger.verbose(StringDecryptor.decrypt(""), "");
                                                    if (getController() != null) {
                                                        getController().onAdShow();
                                                    }
                                                    reportImpression();
                                                }
                                            }

                                            @Override
                                            public void b(a_2 eventAd) {

                                            }

                                            @Override
                                            public void c(a_2 eventAd) {
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                                if (getController() != null) {
                                                    getController().onAdClick();
                                                }
                                            }

                                            @Override
                                            public void d(a_2 eventAd) {
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                                if (getController() != null) {
                                                    getController().onAdDismiss();
                                                }
                                                // On dismiss, the controller is told first and
                                                // reportClose runs after it.
                                                reportClose();
                                            }

                                            @Override
                                            public void e(a_2 eventAd) {

                                            }
                                        });
                                    }
                                    // The banner view is built from context, not from loadedAd, so
                                    // it is built and timestamped even when loadedAd is null.
                                    // isBannerLoaded checks this timestamp for expiry, and
                                    // scheduleRefresh(false) below marks a fresh load, unlike the
                                    // reuse path that passes true.
                                    adLayout = com.calsavex.ads.ads.d.a(context);
                                    recordTimestamp(adLayout);

                                    reportLoaded();
                                    scheduleRefresh(false);
                                }

                                @Override
                                public void a() {
                                    // The SDK reports that loading failed. Loading is cleared with
                                    // phase 3, the controller gets code 4 and the failure is
                                    // reported.
                                    Logger.verbose(StringDecryptor.decrypt(""), "");
                                    setLoading(false, 3);
                                    if (getController() != null) {
                                        getController().onAdFailed(4);
                                    }
                                    reportLoadFailed(StringDecryptor.decrypt(""));
                                }
                            });

                            // Starting the request can throw right away. That case is handled like
                            // a failure reported later by callback, so the loading state is reset
                            // on this path too.
                            try {
                                adRequest.a();
                            } catch (Exception e) {
                                Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                                        .decrypt("") + e);
                                setLoading(false, 3);
                                if (getController() != null) {
                                    getController().onAdFailed(4);
                                }
                                reportLoadFailed(e != null ? e.getLocalizedMessage() : StringDecryptor.decrypt(""));
                            }
                        }

                        @Override
                        public void a() {
                            setLoading(false, 3);
                            if (getController() != null) {
                                getController().onAdFailed(4);
                            }
                            reportLoadFailed(StringDecryptor
                                    .decrypt(""));
                        }
                    });
                    // The callback is attached before ad.a() starts the request, so a result
                    // reported during that call still finds it. adId is read only after the
                    // request has started.
                    ad.a();
                    adId = ad.c();
                    reportRequest();

                    Logger.verbose(StringDecryptor.decrypt(""), "");
                } catch (Exception e) {
                    Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                            .decrypt("") + e);
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onAdFailed(4);
                    }
                    reportLoadFailed(e != null ? e.getLocalizedMessage() : StringDecryptor.decrypt(""));
                }
            }
        }
    }

    @Override
    public boolean isBannerLoaded() {
        // True only when a banner view exists and its recorded timestamp has not expired. The
        // debug line is written only when the result is true.
        boolean visible = adLayout != null && !isTimestampExpired(adLayout);
        if (visible) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor
                    .decrypt("") + getAdFormat() + StringDecryptor.decrypt("") +
                    getPlacement() + StringDecryptor.decrypt("") + visible);
        }
        return visible;
    }

    @Override
    public void showBanner(ViewGroup group) {
        String tag = StringDecryptor.decrypt("");
        Logger.verbose(tag,
                StringDecryptor.decrypt(""));

        try {
            // The timestamp is cleared first, so the view being shown no longer counts as cached.
            // The view is then removed from any previous parent, because Android throws if a view
            // that already has a parent is added to another one.
            clearTimestamp(adLayout);
            group.removeAllViews();
            ViewParent parent = adLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adLayout);
            }

            // Replaces whatever group held with a centered RelativeLayout that wraps the banner
            // view.
            RelativeLayout layout = new RelativeLayout(context);
            layout.setGravity(Gravity.CENTER);
            group.addView(layout);
            layout.addView(adLayout);
            // Same unit-id lookup as during loading, cast to com.calsavex.ads.c. If the cast
            // fails, or anything later throws, the outer catch only logs it.
            com.calsavex.ads.c placement = (com.calsavex.ads.c) com.calsavex.ads.d.c().a(adData
                    .getUnitId());

            // Applies the layout from getOptions() if it can. A failure here is ignored, so the
            // banner is still shown without it.
            try {
                placement.a(getOptions().getLayout());
            } catch (Exception e) {
            }

            // Binds the SDK object found under adId to adLayout. adId must therefore still hold
            // the banner load's value; an interstitial load started in between would have replaced
            // it.
            placement.a(context, adId).a(adLayout);
            if (group.getVisibility() != View.VISIBLE) {
                group.setVisibility(View.VISIBLE);
            }
            // The view now belongs to group, so isBannerLoaded returns false until another banner
            // load succeeds.
            adLayout = null;
        } catch (Exception e) {
            Logger.errorWithCause(tag, StringDecryptor.decrypt("") +
                    e, e);
        }


    }

    @Override
    public void loadInterstitial() {
        String tag = StringDecryptor.decrypt("");
        // Same guard order as loadBanner. The difference is that a ready ad calls markPending and
        // then onInterstitialLoaded instead of scheduling a refresh.
        if (!isDataValid()) {
            Logger.verbose(tag, StringDecryptor.decrypt("") +
                    getPlacement() + StringDecryptor.decrypt("") +
                    getNetworkName() + StringDecryptor.decrypt("") +
                    getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isInterstitialLoaded()) {
            Logger.debug(tag, StringDecryptor
                    .decrypt("") + getPlacement() +
                    StringDecryptor.decrypt("") +
                    getNetworkName() + StringDecryptor.decrypt("") +
                    getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(tag, StringDecryptor
                            .decrypt("") +
                            getPlacement() + StringDecryptor.decrypt("")
                            + getNetworkName() + StringDecryptor
                            .decrypt("") +
                            getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }
                    return;
                }
                Logger.debug(tag, StringDecryptor
                        .decrypt("") +
                        getPlacement() + StringDecryptor.decrypt("")
                        + getNetworkName() + StringDecryptor
                        .decrypt("") +
                        getAdFormat());
                // Unlike the banner path, the stale cachedAd only loses its timestamp. It stays
                // referenced until the new load assigns cachedAd again.
                if (cachedAd != null) {
                    clearTimestamp(cachedAd);
                }
            }

            if (!com.calsavex.ads.d.c().d()) {
                if (getController() != null) {
                    getController().onInterstitialFailed(4);
                }
            } else {
                try {
                    setLoading(true, 1);

                    g placement = com.calsavex.ads.d.c().a(adData
                            .getUnitId());
                    b ad = null;

                    try {
                        ad = placement.c();
                    } catch (Exception e) {
                    }

                    if (ad == null) {
                        ad = placement.b();
                    }

                    ad.a(new c() {
                        @Override
                        public void a(com.calsavex.ads.a_2 adRequest) {
                            adRequest.a(new com.calsavex.ads.a.b() {
                                @Override
                                public void a(a_2 loadedAd) {
                                    Logger.verbose(StringDecryptor.decrypt(""), "");
                                    setLoading(false, 2);
                                    if (loadedAd != null) {
                                        // The hooks here differ from the banner's. a reports an
                                        // impression with no throttle, c reports a click to both
                                        // the controller and reportClick, d reports a dismissal,
                                        // and b and e only log.
                                        loadedAd.a(new com.calsavex.ads.a.a() {
                                            @Override
                                            public void a(a_2 eventAd) {
                                                reportImpression();
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                            }

                                            @Override
                                            public void b(a_2 eventAd) {
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                            }

                                            @Override
                                            public void c(a_2 eventAd) {
                                                if (getController() != null) {
                                                    getController().onInterstitialClick();
                                                }
                                                reportClick();
                                            }

                                            @Override
                                            public void d(a_2 eventAd) {
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                                if (getController() != null) {
                                                    getController().onInterstitialDismiss();
                                                }
                                                reportClose();
                                            }

                                            @Override
                                            public void e(a_2 eventAd) {
                                                Logger.verbose(StringDecryptor.decrypt(""), "");
                                            }
                                        });
                                    }

                                    // cachedAd is assigned even when loadedAd is null. In that
                                    // case isInterstitialLoaded falls back to the base class
                                    // result.
                                    cachedAd = loadedAd;
                                    recordTimestamp(cachedAd);
                                    reportLoaded();
                                    if (getController() != null) {
                                        // On both ready paths, markPending comes before
                                        // onInterstitialLoaded.
                                        markPending();
                                        getController().onInterstitialLoaded(CalsavexAdapter.this);
                                    }
                                }

                                @Override
                                public void a() {
                                    Logger.verbose(StringDecryptor.decrypt(""), "");
                                    setLoading(false, 3);
                                    if (getController() != null) {
                                        getController().onInterstitialFailed(4);
                                    }
                                    reportLoadFailed(StringDecryptor.decrypt(""));
                                }
                            });

                            try {
                                adRequest.a();
                            } catch (Exception e) {
                                Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                                        .decrypt("") + e);
                                setLoading(false, 3);
                                if (getController() != null) {
                                    getController().onInterstitialFailed(4);
                                }
                                reportLoadFailed(e != null ? e.getLocalizedMessage() : StringDecryptor.decrypt(""));
                            }
                        }

                        @Override
                        public void a() {
                            setLoading(false, 3);
                            if (getController() != null) {
                                // This outer failure path passes code 12, where the matching
                                // banner path passes code 4.
                                getController().onInterstitialFailed(12);
                            }
                            reportLoadFailed(StringDecryptor
                                    .decrypt(""));
                        }
                    });
                    ad.a();
                    adId = ad.c();
                    reportRequest();

                    Logger.verbose(StringDecryptor.decrypt(""), "");
                } catch (Exception e) {
                    Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                            .decrypt("") + e);
                    setLoading(false, 3);
                    if (getController() != null) {
                        getController().onInterstitialFailed(4);
                    }
                    reportLoadFailed(e != null ? e.getLocalizedMessage() : StringDecryptor.decrypt(""));
                }
            }
        }

    }

    @Override
    public boolean isInterstitialLoaded() {
        // The base class result counts only while cachedAd is null. Once an ad is cached,
        // readiness is s_() combined with an unexpired timestamp. For example, if s_() is true but
        // the timestamp has expired, the result is false even when the base class would report
        // true.
        boolean ready = super.isInterstitialLoaded();
        if (cachedAd != null) {
            ready = cachedAd.s_() && !isTimestampExpired(cachedAd);
        }

        if (ready) {
            Logger.debug(StringDecryptor.decrypt(""),
                    getNetworkName() + StringDecryptor.decrypt("") +
                            getAdFormat() + StringDecryptor.decrypt("")
                            + getPlacement() + StringDecryptor
                            .decrypt("") + ready);
        }

        return ready;
    }

    @Override
    public boolean showInterstitial() {
        boolean shown = false;
        // Shows only when s_() is true; unlike isInterstitialLoaded, it does not check timestamp
        // expiry. The ad is used up and the field cleared, so a second call returns false until
        // the next successful load.
        if (cachedAd != null && cachedAd.s_()) {
            cachedAd.b(context);
            clearTimestamp(cachedAd);
            cachedAd = null;
            reportShow();
            shown = true;
        }

        return shown;
    }

    @Override
    public void resume() {
        try {
            // Follows the chain from the unit-id lookup, through adId, to the object whose n() is
            // called. If any link in the chain throws, the exception is only logged.
            com.calsavex.ads.d.c().a(adData.getUnitId
                    ()).a(adId).b().b().n();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                    .decrypt("") + e);
        }

    }

    @Override
    public void pause() {
        // Runs the base pause first, then the same chain as resume ending in k(). The SDK-wide n()
        // call that follows is outside the try, so an exception from it reaches the caller.
        super.pause();

        try {
            com.calsavex.ads.d.c().a(adData.getUnitId
                    ()).a(adId).b().b().k();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor
                    .decrypt("") + e);
        }

        com.calsavex.ads.d.c().n();
    }
}
