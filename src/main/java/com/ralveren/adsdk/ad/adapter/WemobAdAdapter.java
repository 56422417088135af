/*
 * Connects one Wemob ad unit to the BaseNativeAd protocol, for banner, interstitial and native
 * formats, by turning SDK listener events into controller callbacks and report calls. Each banner
 * or native load builds a new SDK object in a loading field. A successful callback promotes it to
 * a ready field, and the show method moves it to a shown field that pause later destroys.
 * Interstitials use a single field across the whole cycle. Loaded checks combine presence with the
 * inherited timestamp expiry, and setLoading plus the config flag decide whether a new request may
 * replace one still in flight.
 */
package com.ralveren.adsdk.ad.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.wemob.ads.AdError;
import com.wemob.ads.AdListener;
import com.wemob.ads.BannerAdView;
import com.wemob.ads.InterstitialAd;
import com.wemob.ads.NativeAd;
import com.wemob.ads.Sdk;

import org.json.JSONObject;

public class WemobAdAdapter extends BaseNativeAd
{
    /**
     * Banner currently attached to a container; pause destroys it, and only showBanner sets it.
     */
    private BannerAdView shownBanner;
    /**
     * Banner that finished loading and can be shown. It stays set after showing only when
     * auto-refresh is on, so the same view can be reattached.
     */
    private BannerAdView readyBanner;
    /**
     * Native ad last rendered by showNative, kept so pause can destroy it.
     */
    private NativeAd shownNative;
    /**
     * Layout attributes from the last loadNative call; showNative falls back to them when it is
     * given null.
     */
    private ViewAttributes viewAttributes;
    private NativeAd readyNative;
    /**
     * Single interstitial object for load, loaded check and show; showInterstitial and onAdClosed
     * set it back to null so the next load builds a fresh one.
     */
    private InterstitialAd interstitialAd;
    /**
     * Banner whose request is in flight; a forced reload destroys it, and onAdLoaded copies it
     * into readyBanner.
     */
    private BannerAdView loadingBanner;
    private NativeAd loadingNative;

    @Override
    public void initNetwork(String params)
    {
        // Keys supplied in the JSON argument take priority; an empty argument falls back to the
        // keys the base class already holds.
        if (!TextUtils.isEmpty(params))
        {
            try
            {
                JSONObject json = new JSONObject(params);
                String appKey = json.getString(StringDecryptor.decrypt(""));
                String channelId = json.getString(StringDecryptor.decrypt(""));
                // The Sdk singleton is shared by every adapter, so app key and channel id are set
                // before init(context) runs with them.
                Sdk.instance().setAppKey(appKey);
                Sdk.instance().setChannelId(channelId);
                Sdk.instance().init(context);
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + appKey + StringDecryptor.decrypt("") + channelId);
            }
            catch (Exception e)
            {
                // A malformed JSON string or a missing key lands here and is only logged, leaving
                // the SDK uninitialised.
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
        else
        {
            // With no argument and either stored key empty, nothing is configured; exceptions on
            // this path are swallowed without logging.
            if (!TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getChannelId()))
            {
                try
                {
                    Sdk.instance().setAppKey(getAppKey());
                    Sdk.instance().setChannelId(getChannelId());
                    Sdk.instance().init(context);
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getAppKey() + StringDecryptor.decrypt("") + getChannelId());
                }
                catch (Exception ignored)
                { }
            }
        }
    }

    @Override
    public String getNetworkName()
    {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void loadBanner(int style)
    {
        // Invalid unit data ends the request at once with controller code 1, and no SDK object is
        // created.
        if (!isDataValid())
        {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null)
            {
                getController().onAdFailed(1);
            }
        }
        else if (isBannerLoaded())
        {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            scheduleRefresh(true);
        }
        else
        {
            // Three-way gate: when idle it goes straight to a new request; while loading with the
            // config flag on it refuses with code 3; otherwise it abandons the in-flight banner
            // and starts over.
            if (!isLoading())
            {
            }
            else if (isConfigEnabled())
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (getController() != null)
                {
                    getController().onAdFailed(3);
                }
                return;
            }
            else
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                // The abandoned loader has its listener detached before destroy, and its timestamp
                // is cleared so it no longer counts toward expiry.
                if (loadingBanner != null)
                {
                    loadingBanner.setAdListener(null);
                    loadingBanner.destroy();
                    clearTimestamp(loadingBanner);
                }
            }
            // setLoading is passed 1 when a request starts, 2 on success and 3 on failure, at all
            // three loaders.
            setLoading(true, 1);
            setBannerSize(style);
            loadingBanner = new BannerAdView(context, adData.getUnitId());
            loadingBanner.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(AdError adError)
                {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeError(adError) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    // Failure clears the loading flag before the controller hears code 4, so a
                    // retry from that callback passes the isLoading gate.
                    setLoading(false, 3);
                    if (getController() != null)
                    {
                        getController().onAdFailed(4);
                    }
                    reportLoadFailed(describeError(adError));
                }

                @Override
                public void onAdLoaded(int count)
                {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    setLoading(false, 2);
                    // This reads the loadingBanner field when the callback fires, so it stamps and
                    // promotes whichever banner the field holds at that moment.
                    recordTimestamp(loadingBanner);
                    readyBanner = loadingBanner;
                    reportLoaded();
                    scheduleRefresh(false);
                }

                @Override
                public void onAdClosed()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onAdDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onAdClicked()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportClick();
                    if (getController() != null)
                    {
                        getController().onAdClick();
                    }
                    // With auto-refresh on, a click drops the ready banner, so the next
                    // isBannerLoaded returns false and loadBanner makes a new request.
                    if (isAutoRefresh())
                    {
                        readyBanner = null;
                    }
                }

                @Override
                public void onAdShown()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onAdShow();
                    }
                }
            });
            loadingBanner.loadAd();
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isBannerLoaded()
    {
        // Both parts must hold: a ready banner exists and its recorded timestamp has not expired.
        // A banner stamped on load and then left too long reads as not loaded.
        boolean ready = readyBanner != null && !isTimestampExpired(readyBanner);
        if (ready)
        {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void showBanner(ViewGroup viewGroup)
    {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        try
        {
            // The timestamp is cleared before attaching, so a shown banner is no longer checked
            // for expiry.
            clearTimestamp(readyBanner);
            viewGroup.removeAllViews();
            // A view may have only one parent, so the banner is detached from any earlier
            // container before addView; this matters when auto-refresh reuses the same view.
            ViewParent parent = readyBanner.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(readyBanner);
            }
            viewGroup.addView(readyBanner);
            if (viewGroup.getVisibility() != View.VISIBLE)
            {
                viewGroup.setVisibility(View.VISIBLE);
            }
            shownBanner = readyBanner;
            // Example: with auto-refresh off, readyBanner becomes null here, and a second
            // showBanner throws at getParent, which the catch below logs. With it on, the banner
            // stays ready for reattaching.
            if (!isAutoRefresh())
            {
                readyBanner = null;
            }
            reportImpression();
        }
        catch (Exception e)
        {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean isInterstitialLoaded()
    {
        // With no interstitial object the base class answers; once one exists, only the SDK's
        // isLoaded and the timestamp check decide.
        boolean ready = super.isInterstitialLoaded();
        if (interstitialAd != null)
        {
            ready = interstitialAd.isLoaded() && !isTimestampExpired(interstitialAd);
        }
        if (ready)
        {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void loadInterstitial()
    {
        if (!isDataValid())
        {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null)
            {
                getController().onInterstitialFailed(1);
            }
        }
        else if (isInterstitialLoaded())
        {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            // A cached interstitial is reported as loaded again right away, after markPending, and
            // no new request is made.
            if (getController() != null)
            {
                markPending();
                getController().onInterstitialLoaded(this);
            }
        }
        else
        {
            // Uses the same idle, refuse or replace gate as loadBanner, with the matching
            // interstitial callbacks.
            if (!isLoading())
            {
            }
            else if (isConfigEnabled())
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (getController() != null)
                {
                    getController().onInterstitialFailed(3);
                }
                return;
            }
            else
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (interstitialAd != null)
                {
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                    clearTimestamp(interstitialAd);
                }
            }
            setLoading(true, 1);
            interstitialAd = new InterstitialAd(context, adData.getUnitId());
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(AdError adError)
                {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + describeError(adError) + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);
                    if (getController() != null)
                    {
                        getController().onInterstitialFailed(4);
                    }
                    reportLoadFailed(describeError(adError));
                }

                @Override
                public void onAdLoaded(int count)
                {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    setLoading(false, 2);
                    recordTimestamp(interstitialAd);
                    reportLoaded();
                    if (getController() != null)
                    {
                        markPending();
                        // The qualified this passes the adapter itself; a plain this here would
                        // refer to the anonymous listener.
                        getController().onInterstitialLoaded(WemobAdAdapter.this);
                    }
                }

                @Override
                public void onAdClosed()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // Destroys and clears whatever object the field holds when the close arrives,
                    // then tells the controller the interstitial was dismissed.
                    if (interstitialAd != null)
                    {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    if (getController() != null)
                    {
                        getController().onInterstitialDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onAdClicked()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onInterstitialClick();
                    }
                    reportClick();
                }

                @Override
                public void onAdShown()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportImpression();
                    if (getController() != null)
                    {
                        getController().onInterstitialShow();
                    }
                }
            });
            interstitialAd.loadAd();
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean showInterstitial()
    {
        boolean ready = false;
        // Shows only when the SDK reports the ad loaded, and returns false otherwise without
        // calling the controller.
        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            ready = true;
            interstitialAd.show();
            // The field is cleared right after show, so isInterstitialLoaded falls back to the
            // base class until another load runs.
            clearTimestamp(interstitialAd);
            interstitialAd = null;
            reportShow();
        }
        return ready;
    }

    @Override
    public void loadNative(ViewAttributes attributes)
    {
        // The attributes are stored before any validity check, so showNative can use them even
        // when this load is refused.
        viewAttributes = attributes;
        if (!isDataValid())
        {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null)
            {
                getController().onAdFailed(1);
            }
        }
        else if (!isCacheExpired())
        {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            if (getController() != null)
            {
                getController().onAdFailed(2);
            }
        }
        else if (isNativeLoaded())
        {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
            scheduleRefresh(true);
        }
        else
        {
            // Uses the same idle, refuse or replace gate as the banner path, acting on
            // loadingNative.
            if (!isLoading())
            {
            }
            else if (isConfigEnabled())
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (getController() != null)
                {
                    getController().onAdFailed(3);
                }
                return;
            }
            else
            {
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                if (loadingNative != null)
                {
                    loadingNative.setAdListener(null);
                    loadingNative.destroy();
                    clearTimestamp(loadingNative);
                }
            }
            setLoading(true, 1);
            loadingNative = new NativeAd(context, adData.getUnitId());
            loadingNative.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(AdError adError)
                {
                    // A null error skips the log and the cache-time check but still clears loading
                    // and reports code 4; describeError turns a null error into code 0.
                    if (adError != null)
                    {
                        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + describeError(adError) + StringDecryptor.decrypt("") + getUnitId());
                        // Only SDK error code 3 calls saveCacheTime; other codes leave the cache
                        // time untouched.
                        if (adError.errorCode == 3)
                        {
                            saveCacheTime();
                        }
                    }
                    setLoading(false, 3);
                    if (getController() != null)
                    {
                        getController().onAdFailed(4);
                    }
                    reportLoadFailed(describeError(adError));
                }

                @Override
                public void onAdLoaded(int count)
                {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat());
                    setLoading(false, 2);
                    // The ready field is assigned before stamping, so the timestamp is recorded on
                    // the same object that isNativeLoaded later checks.
                    readyNative = loadingNative;
                    recordTimestamp(readyNative);
                    scheduleRefresh(false);
                    reportLoaded();
                }

                @Override
                public void onAdClosed()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onAdDismiss();
                    }
                    reportClose();
                }

                @Override
                public void onAdClicked()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onAdClick();
                    }
                    reportClick();
                    // As with banners, a click under auto-refresh clears the ready native, so the
                    // next loadNative makes a new request.
                    if (isAutoRefresh())
                    {
                        readyNative = null;
                    }
                }

                @Override
                public void onAdShown()
                {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null)
                    {
                        getController().onAdImpression();
                    }
                    reportImpression();
                }
            });
            loadingNative.loadAd();
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean isNativeLoaded()
    {
        boolean ready = readyNative != null && !isTimestampExpired(readyNative);
        if (ready)
        {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + ready);
        }
        return ready;
    }

    @Override
    public void showNative(ViewGroup container, ViewAttributes attributes)
    {
        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (attributes != null)
        {
            viewAttributes = attributes;
        }
        // A new renderer is built on each call and given the attributes, the container, the ready
        // ad and the unit data; readyNative is used without a null check.
        NativeAdRenderer renderer = new NativeAdRenderer();
        clearTimestamp(readyNative);
        renderer.renderAd(viewAttributes, container, readyNative, adData);
        shownNative = readyNative;
        // Without auto-refresh the ready native is handed over to shownNative and cleared, so
        // isNativeLoaded turns false until the next load.
        if (!isAutoRefresh())
        {
            readyNative = null;
        }
    }

    @Override
    public void pause()
    {
        // Only shown objects are destroyed; ready, loading and interstitial objects are kept, so a
        // ready banner or native can still be shown later.
        if (shownBanner != null)
        {
            shownBanner.destroy();
            shownBanner = null;
        }
        if (shownNative != null)
        {
            shownNative.destroy();
            shownNative = null;
        }
    }

    // Builds a log text for the SDK's error code; a null error counts as code 0.
    private String describeError(AdError error)
    {
        // Codes 0 to 5 each get their own message prefix and suffix around the number.
        if (error != null)
        {
            int code = error.errorCode;
            if (code == 3)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
            else if (code == 4)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
            else if (code == 0)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
            else if (code == 5)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
            else if (code == 2)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
            else if (code == 1)
            {
                return StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("");
            }
        }
        // Reached for a null error, which is logged as 0, and for any code outside 0 to 5; for
        // example, code 7 is logged here with the generic text.
        return StringDecryptor.decrypt("") + ((error != null) ? error.errorCode : 0) + StringDecryptor.decrypt("");
    }
}
