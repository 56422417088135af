/*
 * Connects the AdColony SDK to the base ad proxy so that one zone can serve either an interstitial
 * or a rewarded video. initNetwork must run first. It adds this adapter's unit id to a static zone
 * list and passes every id collected so far to AdColony.configure. Each load method first checks
 * data validity, then whether an ad is already held, then whether a load is in flight, before it
 * requests an ad. The listener stores the delivered ad in the shared interstitial field and relays
 * load, show, click, dismiss and failure events to the controller and the report hooks. The show
 * methods clear the field, so each delivered ad is shown at most once.
 */
package com.ralveren.adsdk.adcolony;

import android.app.Application;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdColonyAdapter extends BaseNativeAd {
    /**
     * Holds the last ad delivered by a load callback. Both formats share this field, so an
     * interstitial load and a rewarded load on the same adapter overwrite each other. It is
     * cleared on show and on dismiss.
     */
    private AdColonyInterstitial interstitial;
    // Zone ids handed to AdColony when it is configured
    private static List<String> zoneIds = new ArrayList<>();

    @Override
    public String getNetworkName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public void initNetwork(String params) {
        // The base setup runs before the context, unit id and app key are read below.
        super.initNetwork(params);

        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions().a(true);

        Application application = null;
        // A null context or a non-Application context throws here. The exception is swallowed, and
        // configure then receives a null application.
        try {
            application = (Application) context.getApplicationContext();
        } catch (Exception ignored) {
        }
        String[] zoneIdArray = null;
        // The list is static, so ids accumulate across all adapter instances. For example,
        // adapters for zones Z1 and then Z2 configure with [Z1] and then [Z1, Z2]. Initializing Z1
        // again adds nothing because duplicates are skipped.
        if (zoneIds != null) {
            if (!zoneIds.contains(getUnitId())) {
                zoneIds.add(getUnitId());
            }
            zoneIdArray = zoneIds.toArray(new String[zoneIds.size()]);
        }

        // Runs on every initNetwork, so AdColony is configured again each time an adapter
        // initializes.
        AdColony.configure(application, adColonyAppOptions, getAppKey(), zoneIdArray);
    }

    @Override
    public boolean isInterstitialLoaded() {
        // Counts as loaded only when an ad is held and its d() returns false. The result is logged
        // only when true.
        boolean result = (interstitial != null && interstitial.d() == false);
        if (result) {
            Logger.debug(StringDecryptor.decrypt(""),getNetworkName() + StringDecryptor.decrypt("")+getAdFormat()+StringDecryptor.decrypt("")+getPlacement()+StringDecryptor.decrypt("")+result);
        }
        return result;
    }

    @Override
    public void loadInterstitial() {
        // Invalid data reports failure code 1 and sends no request.
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isInterstitialLoaded()) {
            // An ad that is already held is reported as loaded at once, with no new request. It is
            // marked pending only when a controller exists to receive it.
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onInterstitialLoaded(this);
            }
        } else {
            // When a request is already in flight and isConfigEnabled is true, the call fails with
            // code 3 and leaves that request alone. Otherwise it falls through and sends a fresh
            // request.
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }

                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    if (interstitial != null) {
                        interstitial.a(null);
                    }
                }
            }

            // The listener lowers the loading flag on both the load callback and the failure
            // callback. A request that never gets either callback keeps later loads in the
            // in-flight branch above.
            setLoading(true, 1);
            AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
                @Override
                public void a(AdColonyInterstitial ad) {
                    // The ad is stored before the controller is notified, so isInterstitialLoaded
                    // and showInterstitial already see it if the controller reacts by showing at
                    // once.
                    interstitial = ad;
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    setLoading(false, 2);
                    reportLoaded();
                    if (getController() != null) {
                        markPending();
                        getController().onInterstitialLoaded(AdColonyAdapter.this);
                    }
                }

                @Override
                public void c(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // Dropping the ad here means the next load sends a new request instead of
                    // reporting the old ad as loaded.
                    interstitial = null;
                    if (getController() != null) {
                        getController().onInterstitialDismiss();
                    }
                }

                @Override
                public void b(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    // The impression is reported before the controller hears that the ad is
                    // showing.
                    reportImpression();
                    if (getController() != null) {
                        getController().onInterstitialShow();
                    }
                }

                @Override
                public void e(AdColonyInterstitial ad) {

                }

                @Override
                public void f(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onInterstitialClick();
                    }
                    reportClick();
                }

                @Override
                public void a(AdColonyZone zone) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(zone) + StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    // The failure path clears the loading flag. It passes getErrorCode's fixed 12
                    // to the controller and reports getErrorMessage's text, and both helpers
                    // ignore the zone.
                    setLoading(false, 3);

                    if (getController() != null) {
                        getController().onInterstitialFailed(getErrorCode(zone));
                    }

                    reportLoadFailed(getErrorMessage(zone));
                }
            };
            // The request uses the listener built above. reportRequest is counted only after the
            // request has been handed to AdColony.
            AdColony.requestInterstitial(getUnitId(), interstitialListener);
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }

    }

    @Override
    public boolean showInterstitial() {
        // Showing needs a held ad whose d() is false. The field is cleared right after, so a
        // second call returns false until another load delivers an ad.
        if (interstitial != null && interstitial.d() == false) {
            interstitial.a();
            interstitial = null;
            reportShow();
            return true;
        }

        return false;
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        // Uses the same test as isInterstitialLoaded, because both formats read the same field.
        boolean result = (interstitial != null && interstitial.d() == false);
        if (result) {
            Logger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("")+getAdFormat()+StringDecryptor.decrypt("")+getPlacement()+StringDecryptor.decrypt("")+result);
        }
        return result;
    }

    @Override
    public void pause() {
    }

    @Override
    public void loadRewardedVideo() {
        // Follows the same decision order as loadInterstitial. Load, show, click and dismiss
        // events go to the rewarded-video controller callbacks instead.
        if (!isDataValid()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
            if (getController() != null) {
                getController().onInterstitialFailed(1);
            }
        } else if (isRewardedVideoLoaded()) {
            Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
            if (getController() != null) {
                markPending();
                getController().onRewardedVideoLoaded(this);
            }
        } else {
            if (isLoading()) {
                if (isConfigEnabled()) {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    if (getController() != null) {
                        getController().onInterstitialFailed(3);
                    }
                    return;
                } else {
                    Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    if (interstitial != null) {
                        interstitial.a(null);
                    }
                }
            }
            setLoading(true, 1);
            AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
                @Override
                public void a(AdColonyInterstitial ad) {
                    interstitial = ad;
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName()+StringDecryptor.decrypt("")+getAdFormat());
                    setLoading(false, 2);
                    reportLoaded();
                    if (getController() != null) {
                        markPending();
                        getController().onRewardedVideoLoaded(AdColonyAdapter.this);
                    }
                }

                @Override
                public void c(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    interstitial = null;
                    if (getController() != null) {
                        getController().onRewardedVideoDismiss();
                    }
                }

                @Override
                public void b(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    reportImpression();
                    if (getController() != null) {
                        getController().onRewardedVideoShow();
                    }
                }

                @Override
                public void e(AdColonyInterstitial ad) {

                }

                @Override
                public void f(AdColonyInterstitial ad) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        getController().onRewardedVideoClick();
                    }
                    reportClick();
                }

                @Override
                public void a(AdColonyZone zone) {
                    Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(zone) + StringDecryptor.decrypt("")+getPlacement() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() + StringDecryptor.decrypt("") + getUnitId());
                    setLoading(false, 3);

                    if (getController() != null) {
                        getController().onInterstitialFailed(getErrorCode(zone));
                    }

                    reportLoadFailed(getErrorMessage(zone));
                }
            };

            // The reward listener is registered through a static call that takes no zone, and this
            // happens again on each rewarded load that reaches the request step.
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void a(AdColonyReward reward) {
                    Logger.verbose(StringDecryptor.decrypt(""), "");
                    if (getController() != null) {
                        // A null reward still produces an empty identifier for onRewarded.
                        // Otherwise the identifier takes reward.a() as a string and reward.b().
                        AdIdentifier identifier = new AdIdentifier();
                        if (reward != null) {
                            identifier.setAdId(String.valueOf(reward.a()));
                            identifier.setAdName(reward.b());
                        }
                        getController().onRewarded(identifier);
                    }
                    // reportReward runs even when no controller is set.
                    reportReward();
                }
            });
            AdColony.requestInterstitial(getUnitId(), interstitialListener);
            reportRequest();
            Logger.verbose(StringDecryptor.decrypt(""), "");
        }
    }

    @Override
    public boolean showRewardedVideo() {
        // Uses the same consume-once logic as showInterstitial.
        if (interstitial != null && interstitial.d() == false) {
            interstitial.a();
            interstitial = null;
            reportShow();
            return true;
        }

        return false;
    }

    private String getErrorMessage(AdColonyZone zone) {
        return StringDecryptor.decrypt("");
    }

    private int getErrorCode(AdColonyZone zone) {
        // Every load failure maps to code 12, whatever the zone.
        return 12;
    }
}
