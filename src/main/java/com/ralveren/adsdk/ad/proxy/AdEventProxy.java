package com.ralveren.adsdk.ad.proxy;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.display.Dispatcher;
import com.ralveren.adsdk.host.AdContainer;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.host.AdViewHolder;
import com.ralveren.adsdk.listener.EventTracker;
import com.ralveren.adsdk.log.Logger;

public class AdEventProxy implements AdViewHolder {
    private String placementId;
    private String sourceTag;
    private String config;
    private String adType;
    private AdContainer delegate;

    public AdEventProxy(String adType, String placementId, String sourceTag, String config, AdContainer delegate) {
        this.placementId = placementId;
        this.sourceTag = sourceTag;
        this.adType = adType;
        this.config = config;
        this.delegate = delegate;
    }

    private boolean isAllowed() {
        return delegate != null ? delegate.isAllowed(placementId, sourceTag, config) : false;
    }

    private boolean hasFailed() {
        return delegate != null ? delegate.hasFailed() : false;
    }

    private void resetState() {
        if (delegate != null) {
            delegate.resetState();
        }
    }

    private EventTracker getDefaultLoader() {
        return getLoader(false);
    }

    private EventTracker getLoader(boolean bidding) {
        return delegate != null ? delegate.getLoader(bidding) : null;
    }

    private EventTracker getActiveLoader() {
        return delegate != null ? delegate.getActiveLoader() : null;
    }

    @Override
    public void onAdLoaded(AdController view) {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);
        try {
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(view);
            }
        } catch (Exception e) {

        }
        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        resetState();
        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onAdShow() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportShow(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportShow(adType, placementId, sourceTag);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportShow(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onAdClick() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportClick(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportClick(adType, placementId, sourceTag);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportClick(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onAdDismiss() {

        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportDismiss(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportDismiss(adType, placementId, sourceTag);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onAdFailed(int action) {

        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null) {
            if (action == 3) {
                defaultLoader.reportNoFill(adType, placementId, sourceTag);
            } else {
                defaultLoader.reportFailed(adType, placementId, sourceTag);
                defaultLoader.reportError(adType, placementId, sourceTag, action);
            }
        }

        if (bidLoader != null) {
            if (action == 3) {
                bidLoader.reportNoFill(adType, placementId, sourceTag);
            } else {
                bidLoader.reportFailed(adType, placementId, sourceTag);
                bidLoader.reportError(adType, placementId, sourceTag, action);
            }
        }

        if (tracker != null) {
            if (action == 3) {
                tracker.reportNoFill(adType, placementId, sourceTag);
            } else {
                tracker.reportFailed(adType, placementId, sourceTag);
                tracker.reportError(adType, placementId, sourceTag, action);
            }
        }
    }

    @Override
    public void onAdImpression() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportShow(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportShow(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onInterstitialLoaded(AdController view) {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);
        try {
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(view);
            }
        } catch (Exception e) {

        }
        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        resetState();
        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onInterstitialShow() {

        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportShow(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportShow(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onInterstitialClick() {

        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportClick(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportClick(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportClick(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onInterstitialDismiss() {

        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportDismiss(adType, placementId, sourceTag);
        }

        if (bidLoader != null && isAllowed()) {
            bidLoader.reportDismiss(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onInterstitialFailed(int action) {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null) {
            if (action == 3) {
                defaultLoader.reportNoFill(adType, placementId, sourceTag);
            } else {
                defaultLoader.reportFailed(adType, placementId, sourceTag);
                defaultLoader.reportError(adType, placementId, sourceTag, action);
            }
        }

        if (bidLoader != null) {
            if (action == 3) {
                bidLoader.reportNoFill(adType, placementId, sourceTag);
            } else {
                bidLoader.reportFailed(adType, placementId, sourceTag);
                bidLoader.reportError(adType, placementId, sourceTag, action);
            }
        }
        if (tracker != null) {
            if (action == 3) {
                tracker.reportNoFill(adType, placementId, sourceTag);
            } else {
                tracker.reportFailed(adType, placementId, sourceTag);
                tracker.reportError(adType, placementId, sourceTag, action);
            }
        }
    }

    @Override
    public void onRewarded(AdIdentifier identifier) {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportReward(adType, placementId, sourceTag, identifier);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportReward(adType, placementId, sourceTag, identifier);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportReward(adType, placementId, sourceTag, identifier);
        }
    }

    @Override
    public void onRewardedVideoDismiss() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportDismiss(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportDismiss(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onRewardedVideoClick() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportClick(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportClick(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportClick(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onRewardedVideoLoaded(AdController view) {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);
        try {
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(view);
            }
        } catch (Exception e) {

        }

        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        resetState();
        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportLoaded(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onRewardedVideoShow() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportShow(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportShow(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportCompleted(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportCompleted(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportCompleted(adType, placementId, sourceTag);
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        EventTracker tracker = getActiveLoader();
        EventTracker defaultLoader = getDefaultLoader();
        EventTracker bidLoader = getLoader(true);

        if (defaultLoader != null && isAllowed()) {
            defaultLoader.reportStarted(adType, placementId, sourceTag);
        }
        if (bidLoader != null && isAllowed()) {
            bidLoader.reportStarted(adType, placementId, sourceTag);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportStarted(adType, placementId, sourceTag);
        }
    }
}
