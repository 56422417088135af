/*
 * Forwards ad lifecycle callbacks from an ad network adapter to up to three event trackers held by
 * an AdContainer: a listener, a persistent listener and an active tracker, always in that order.
 * Each callback fetches the three trackers once, then calls the matching report method with this
 * proxy's placement, network and format. Most events are forwarded only while the container's
 * isAllowed check passes for this network, format and config hash. Load callbacks first hand the
 * adapter to the active tracker when it is a Dispatcher.DispatchCallback, then stop early if the
 * container reports a failure, otherwise clear its state before reporting. Failure callbacks skip
 * the isAllowed gate and split one error code into either a no-fill report or a failed-plus-error
 * pair.
 */
package com.ralveren.adsdk.ad.proxy;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.display.Dispatcher;
import com.ralveren.adsdk.host.AdContainer;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.host.AdViewHolder;
import com.ralveren.adsdk.listener.EventTracker;
import com.ralveren.adsdk.log.Logger;

/**
 * Serves as the AdViewHolder for one placement and delegates all gating and tracker lookup to the
 * container, so every method behaves as a no-op or reports nothing useful when the container is
 * null.
 */
public class AdEventProxy implements AdViewHolder {
    /**
     * Network, format and placement are passed unchanged to every report call, while configHash is
     * used only for the isAllowed check.
     */
    private String network;
    private String format;
    private String configHash;
    private String placement;
    /**
     * May be null; every helper below checks for null before use, so a proxy without a container
     * silently drops all events.
     */
    private AdContainer container;

    /**
     * Parameter order differs from field order: placement comes first here, network second, so
     * callers must not pass them in field order.
     */
    public AdEventProxy(String placement, String network, String format, String configHash, AdContainer container) {
        this.network = network;
        this.format = format;
        this.placement = placement;
        this.configHash = configHash;
        this.container = container;
    }

    /**
     * Returns false when there is no container, which blocks every gated report, while the failure
     * callbacks, which skip this check, still report when trackers exist.
     */
    private boolean isAllowed() {
        return container != null ? container.isAllowed(network, format, configHash) : false;
    }

    /**
     * A missing container counts as not failed, so load callbacks go on to resetState and
     * reporting.
     */
    private boolean hasFailed() {
        return container != null ? container.hasFailed() : false;
    }

    /**
     * Called only from the load callbacks, after the failure check has passed and before any
     * loaded report.
     */
    private void resetState() {
        if (container != null) {
            container.resetState();
        }
    }

    /**
     * Shorthand for the non-persistent listener, the first of the three recipients in every
     * callback.
     */
    private EventTracker getListener() {
        return getListener(false);
    }

    /**
     * The flag selects which listener the container returns; true gives the persistent one, used
     * as the second recipient.
     */
    private EventTracker getListener(boolean persistent) {
        return container != null ? container.getListener(persistent) : null;
    }

    /**
     * The active tracker is the third recipient and the only one checked for
     * Dispatcher.DispatchCallback in the load callbacks.
     */
    private EventTracker getActiveTracker() {
        return container != null ? container.getActiveTracker() : null;
    }

    @Override
    public void onAdLoaded(AdController adapter) {
        // All three references are read once at entry and reused below, so the recipients are
        // fixed before dispatch or resetState run.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);
        try {
            // instanceof is false for null, so a missing tracker skips dispatch, and any exception
            // from dispatch is swallowed so the loaded reports below still have a chance to run.
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(adapter);
            }
        } catch (Exception e) {

        }
        // Checked after dispatch, so the adapter is handed over even for a load that then stops
        // here; on failure the method logs and returns without resetting state or reporting loaded
        // to anyone.
        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        // Clears the container state before the loaded reports, so the next load starts from a
        // reset container.
        resetState();
        // isAllowed is evaluated again for each recipient rather than once, so each report
        // reflects the container's answer at that moment.
        if (listener != null && isAllowed()) {
            listener.reportLoaded(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportLoaded(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(placement, network, format);
        }
    }

    @Override
    public void onAdShow() {
        // Show is reported with the same three-recipient, gated pattern as the other non-failure
        // events.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportShow(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportShow(placement, network, format);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportShow(placement, network, format);
        }
    }

    @Override
    public void onAdClick() {
        // Click events follow the same order and gating, with no state change in the container.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportClick(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportClick(placement, network, format);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportClick(placement, network, format);
        }
    }

    @Override
    public void onAdDismiss() {

        // Dismiss does not call resetState; only the load callbacks clear container state.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportDismiss(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportDismiss(placement, network, format);
        }

        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(placement, network, format);
        }
    }

    @Override
    public void onAdFailed(int code) {

        // Failure reporting does not consult isAllowed or hasFailed, so every non-null recipient
        // is told about every failure.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null) {
            // The code picks the branch: 3 yields a single reportNoFill call, and any other value,
            // for example 2, yields reportFailed followed by reportError carrying that same code,
            // so two calls per recipient.
            if (code == 3) {
                listener.reportNoFill(placement, network, format);
            } else {
                listener.reportFailed(placement, network, format);
                listener.reportError(placement, network, format, code);
            }
        }

        // The persistent listener gets the identical branch, so all three recipients always see
        // the same kind of failure report.
        if (persistentListener != null) {
            if (code == 3) {
                persistentListener.reportNoFill(placement, network, format);
            } else {
                persistentListener.reportFailed(placement, network, format);
                persistentListener.reportError(placement, network, format, code);
            }
        }

        if (tracker != null) {
            if (code == 3) {
                tracker.reportNoFill(placement, network, format);
            } else {
                tracker.reportFailed(placement, network, format);
                tracker.reportError(placement, network, format, code);
            }
        }
    }

    @Override
    public void onAdImpression() {
        // An impression is reported through reportShow, so a network that fires both show and
        // impression produces two reportShow calls per allowed recipient.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportShow(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportShow(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(placement, network, format);
        }
    }

    @Override
    public void onInterstitialLoaded(AdController adapter) {
        // Interstitial loads repeat the banner load path exactly: dispatch to a DispatchCallback
        // tracker, stop on container failure, otherwise reset and report loaded.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);
        try {
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(adapter);
            }
        } catch (Exception e) {

        }
        // As with the other load callbacks, a failed container means no loaded report and no
        // reset.
        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        resetState();
        if (listener != null && isAllowed()) {
            listener.reportLoaded(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportLoaded(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(placement, network, format);
        }
    }

    @Override
    public void onInterstitialShow() {

        // Interstitial show, click and dismiss reuse the generic reportShow, reportClick and
        // reportDismiss, so trackers tell formats apart only by the format field.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportShow(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportShow(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(placement, network, format);
        }
    }

    @Override
    public void onInterstitialClick() {

        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportClick(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportClick(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportClick(placement, network, format);
        }
    }

    @Override
    public void onInterstitialDismiss() {

        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportDismiss(placement, network, format);
        }

        if (persistentListener != null && isAllowed()) {
            persistentListener.reportDismiss(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(placement, network, format);
        }
    }

    @Override
    public void onInterstitialFailed(int code) {
        // Same code split as onAdFailed: 3 goes to reportNoFill alone, anything else to
        // reportFailed plus reportError.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null) {
            if (code == 3) {
                listener.reportNoFill(placement, network, format);
            } else {
                listener.reportFailed(placement, network, format);
                listener.reportError(placement, network, format, code);
            }
        }

        if (persistentListener != null) {
            if (code == 3) {
                persistentListener.reportNoFill(placement, network, format);
            } else {
                persistentListener.reportFailed(placement, network, format);
                persistentListener.reportError(placement, network, format, code);
            }
        }
        if (tracker != null) {
            if (code == 3) {
                tracker.reportNoFill(placement, network, format);
            } else {
                tracker.reportFailed(placement, network, format);
                tracker.reportError(placement, network, format, code);
            }
        }
    }

    @Override
    public void onRewarded(AdIdentifier identifier) {
        // The identifier is passed through unchanged, and null is not filtered here.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportReward(placement, network, format, identifier);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportReward(placement, network, format, identifier);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportReward(placement, network, format, identifier);
        }
    }

    @Override
    public void onRewardedVideoDismiss() {
        // Rewarded dismiss uses the same reportDismiss as banners and interstitials.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportDismiss(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportDismiss(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportDismiss(placement, network, format);
        }
    }

    @Override
    public void onRewardedVideoClick() {
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportClick(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportClick(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportClick(placement, network, format);
        }
    }

    @Override
    public void onRewardedVideoLoaded(AdController adapter) {
        // Rewarded loads share the dispatch, failure check and reset sequence of the other load
        // callbacks.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);
        try {
            if (tracker instanceof Dispatcher.DispatchCallback) {
                ((Dispatcher.DispatchCallback) tracker).dispatch(adapter);
            }
        } catch (Exception e) {

        }

        // Returning here leaves container state untouched, so the failure stays visible to
        // hasFailed on the next load.
        if (hasFailed()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        resetState();
        if (listener != null && isAllowed()) {
            listener.reportLoaded(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportLoaded(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportLoaded(placement, network, format);
        }
    }

    @Override
    public void onRewardedVideoShow() {
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportShow(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportShow(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportShow(placement, network, format);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion has its own report method, unlike show and dismiss, but it is gated the same
        // way.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportCompleted(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportCompleted(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportCompleted(placement, network, format);
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        // Started is the last rewarded event and follows the same order: listener, persistent
        // listener, then active tracker.
        EventTracker tracker = getActiveTracker();
        EventTracker listener = getListener();
        EventTracker persistentListener = getListener(true);

        if (listener != null && isAllowed()) {
            listener.reportStarted(placement, network, format);
        }
        if (persistentListener != null && isAllowed()) {
            persistentListener.reportStarted(placement, network, format);
        }
        if (tracker != null && isAllowed()) {
            tracker.reportStarted(placement, network, format);
        }
    }
}
