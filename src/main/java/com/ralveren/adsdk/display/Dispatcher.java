/*
 * Drives one ad slot through a fixed order of calls: setSlot (with optional setParams and
 * setRequestedId), then init, then setListener, then a load call, then the is...Loaded and show
 * calls. A load walks the adapters by the index next, asking one at a time. The adapters call back
 * through this AdContainer, and ActiveTracker answers a no-fill or an error by asking the next
 * adapter. The fields loading, next, failed and loaded hold this shared state, and release and
 * reset end it.
 */
package com.ralveren.adsdk.display;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.ad.proxy.AdEventProxy;
import com.ralveren.adsdk.admob.AdMobAdapter;
import com.ralveren.adsdk.adcolony.AdColonyAdapter;
import com.ralveren.adsdk.applovin.AppLovinAdapter;
import com.ralveren.adsdk.ad.adapter.WemobAdAdapter;
import com.ralveren.adsdk.adapter.calsavex.CalsavexAdapter;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.exchange.ExchangeAdAdapter;
import com.ralveren.adsdk.host.AdContainer;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.host.AdViewHolder;
import com.ralveren.adsdk.inmobi.InMobiAdapter;
import com.ralveren.adsdk.listener.EventTracker;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.nativead.NativeAdHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one slot: an adapter for each of the slot's sources, loaded one after the other in the
 * slot's order until one has an ad (a failure moves on to the next), and shown from the first
 * that has one. The adapters report through an AdEventProxy to the listeners set here and to
 * this dispatcher's own tracker, which moves the loading on and hands every event to the app's
 * tracker (AdEventDispatcher).
 */
public class Dispatcher implements AdContainer {
    private static final String TAG = "Dispatcher";
    /**
     * These are the kinds of load in progress. NONE means no walk is running, and loadNext then
     * returns at once.
     */
    private static final int NONE = 0;
    private static final int INTERSTITIAL = 1;
    private static final int AD_VIEW = 2;
    private static final int NATIVE = 3;
    /**
     * This is the size passed to loadBanner when the ViewAttributes give no positive extra for the
     * adapter's network.
     */
    private static final int DEFAULT_BANNER_SIZE = 1000;

    /**
     * Told which adapter has loaded.
     */
    public interface DispatchCallback {
        void dispatch(AdController ad);
    }

    private final Context context;
    private final List<AdController> controllers = new ArrayList<>();
    /**
     * Index 0 holds the listener set with persistent false and index 1 the one set with persistent
     * true; either may be null.
     */
    private final EventTracker[] listeners = new EventTracker[2];
    private final ActiveTracker activeTracker = new ActiveTracker();
    private AdSlot slot;
    private Map<String, String> params;
    private String requestedId;
    private Activity activity;
    private AdConfigs configs;
    /**
     * The adapter most recently reported as loaded, through bindController or
     * ActiveTracker.dispatch; findLoaded tries it first.
     */
    private AdController loaded;
    private int loading = NONE;
    /**
     * Index of the next adapter to ask; it passes the end once the last adapter has been asked.
     */
    private int next;
    /**
     * Set when a walk runs out of adapters and cleared by the next load.
     */
    private boolean failed;
    /**
     * Nothing clears this once release sets it, so isAllowed answers false for the rest of this
     * dispatcher's life.
     */
    private boolean released;

    public Dispatcher(Context context) {
        this.context = context;
    }

    /**
     * The adapter for a source: the one whose network name is the source's ad type. Each adapter that
     * the SDK has is listed here.
     */
    static AdController createController(AdSource source) {
        // New adapter instances are made on every call and only the matched one is kept, so no two
        // sources share an adapter. Order matters: the first adapter whose network name equals the
        // ad type wins.
        AdController[] adapters = {
                new NativeAdHandler(),
                new AdMobAdapter(),
                new com.ralveren.adsdk.admob2.AdMobProvider(),
                new com.ralveren.adsdk.admob3.AdMobProvider(),
                new AdColonyAdapter(),
                new AppLovinAdapter(),
                new InMobiAdapter(),
                new ExchangeAdAdapter(),
                new WemobAdAdapter(),
                new CalsavexAdapter(),
        };
        for (AdController adapter : adapters) {
            if (TextUtils.equals(adapter.getNetworkName(), source.getAdType())) {
                return adapter;
            }
        }
        // A null result makes init log the source and skip it, so the slot has one adapter fewer.
        return null;
    }

    public void setSlot(AdSlot slot) {
        this.slot = slot;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setRequestedId(String requestedId) {
        this.requestedId = requestedId;
    }

    /**
     * True only when other is non-null and its config hash differs from this slot's. setSlot must
     * have run first, since the current slot is read without a null check.
     */
    public boolean isSlotChanged(AdSlot other) {
        return other != null && !TextUtils.equals(other.getConfigHash(), slot.getConfigHash());
    }

    public void init() {
        // setSlot must come first. A slot whose source list is null leaves the dispatcher with no
        // adapters, and every load then fails at once.
        List<AdSource> sources = slot.getSources();
        if (sources == null) {
            return;
        }
        for (AdSource source : sources) {
            AdController controller = source != null ? createController(source) : null;
            if (controller == null) {
                Logger.error(TAG, "no adapter for " + source);
                continue;
            }
            // Each adapter gets the context, its source options and this dispatcher as its
            // container before initNetwork. initNetwork gets the params entry keyed by the
            // source's ad type, or null when no params were set or none match.
            controller.attachContext(context);
            controller.setOptions(source);
            controller.setListener(this);
            controller.initNetwork(params != null ? params.get(source.getAdType()) : null);
            controllers.add(controller);
        }
    }

    /**
     * A new listener for the same index replaces the one before it.
     */
    public void setListener(EventTracker listener, boolean persistent) {
        listeners[persistent ? 1 : 0] = listener;
    }

    public void loadInterstitial(Activity activity) {
        // Kept so that getActivity returns it; the other loads leave it as it was.
        this.activity = activity;
        load(INTERSTITIAL, null);
    }

    public void loadAdView(AdConfigs configs) {
        load(AD_VIEW, configs);
    }

    public void loadNativeAd(AdConfigs configs) {
        load(NATIVE, configs);
    }

    private void load(int kind, AdConfigs configs) {
        // A new load restarts the walk from the first adapter, even if an earlier walk was still
        // running. It also stores configs for loadNext and the show calls.
        this.configs = configs;
        loading = kind;
        next = 0;
        failed = false;
        loadNext();
    }

    private void loadNext() {
        if (loading == NONE) {
            return;
        }
        // Example with three adapters: each no-fill or error moves next on (0 to 1 to 2 to 3), and
        // at 3 the walk ends here with failed set.
        if (next >= controllers.size()) {
            loading = NONE;
            failed = true;
            if (controllers.isEmpty()) {
                // no adapter was tried, so none has told the caller
                for (EventTracker listener : listeners) {
                    if (listener != null) {
                        // getPlacement gives the category: the requested id if one was set, else
                        // the slot's name.
                        listener.reportFailed(getPlacement(), null, null);
                    }
                }
            }
            return;
        }
        // next moves on before the adapter is asked, so a failure reported from inside the load
        // call already sees the following index.
        AdController controller = controllers.get(next++);
        ViewAttributes attributes = getViewAttributes(controller, configs);
        // An interstitial load ignores configs. A native load, or a view load whose attributes
        // give a layout, asks for a native ad; a view load without a layout asks for a banner.
        if (loading == INTERSTITIAL) {
            controller.loadInterstitial();
        } else if (loading == NATIVE || hasLayout(attributes)) {
            controller.loadNative(attributes);
        } else {
            // The size comes from the extra stored under the adapter's network name. A 0 (missing
            // key or no attributes) or a negative value falls back to DEFAULT_BANNER_SIZE.
            int size = attributes != null ? attributes.getExtra(controller.getNetworkName()) : 0;
            controller.loadBanner(size > 0 ? size : DEFAULT_BANNER_SIZE);
        }
    }

    private static ViewAttributes getViewAttributes(AdController controller, AdConfigs configs) {
        // Attributes are looked up per adapter by its network name, so each network can have its
        // own layout.
        return configs != null ? configs.getConfig(controller.getNetworkName()) : null;
    }

    private static boolean hasLayout(ViewAttributes attributes) {
        // Any one of a positive layout id, a positive card style or a ready view counts as a
        // layout.
        return attributes != null && (attributes.getLayoutId() > 0 || attributes.getCardStyle() > 0 || attributes.getView() != null);
    }

    /**
     * The adapter that loaded last if it still has an ad, else the first in the slot's order that has one.
     */
    private AdController findLoaded(int kind) {
        if (loaded != null && isLoaded(loaded, kind)) {
            return loaded;
        }
        for (AdController controller : controllers) {
            if (isLoaded(controller, kind)) {
                return controller;
            }
        }
        return null;
    }

    private static boolean isLoaded(AdController controller, int kind) {
        if (kind == INTERSTITIAL) {
            return controller.isInterstitialLoaded();
        }
        // A NATIVE request accepts only a native ad, while AD_VIEW accepts a native ad or a
        // banner, so a view slot can show either.
        return controller.isNativeLoaded() || (kind == AD_VIEW && controller.isBannerLoaded());
    }

    public boolean isInterstitialLoaded() {
        return findLoaded(INTERSTITIAL) != null;
    }

    public void showInterstitial() {
        AdController controller = findLoaded(INTERSTITIAL);
        if (controller != null) {
            controller.showInterstitial();
        }
    }

    public boolean isAdViewLoaded() {
        return findLoaded(AD_VIEW) != null;
    }

    public void showAdView(ViewGroup group, AdConfigs configs) {
        AdController controller = findLoaded(AD_VIEW);
        if (controller == null) {
            return;
        }
        // A native ad is shown with attributes from the configs given here, or from those stored
        // by the last load when none are given; otherwise the banner is shown.
        if (controller.isNativeLoaded()) {
            controller.showNative(group, getViewAttributes(controller, configs != null ? configs : this.configs));
        } else {
            controller.showBanner(group);
        }
    }

    public boolean isNativeAdLoaded() {
        return findLoaded(NATIVE) != null;
    }

    public boolean showNativeAd(ViewGroup group, AdConfigs configs, String first, String second) {
        AdController controller = findLoaded(NATIVE);
        if (controller == null) {
            return false;
        }
        controller.showNative(group, getViewAttributes(controller, configs != null ? configs : this.configs));
        return true;
    }

    /**
     * Lets the adapters drop the ads they show; the dispatcher reports no more loads.
     */
    public void release() {
        // Setting loading to NONE ends the walk, so a failure reported after this asks no further
        // adapter.
        released = true;
        loading = NONE;
        for (AdController controller : controllers) {
            controller.pause();
        }
    }

    /**
     * Forgets the listeners and any load under way.
     */
    public void reset() {
        // With loaded cleared, findLoaded goes back to the slot's order; the adapters and the
        // released flag stay as they are.
        listeners[0] = null;
        listeners[1] = null;
        loading = NONE;
        loaded = null;
    }

    @Override
    public void bindController(AdController adController) {
        loaded = adController;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public EventTracker getActiveTracker() {
        return activeTracker;
    }

    @Override
    public EventTracker getListener(boolean persistent) {
        return listeners[persistent ? 1 : 0];
    }

    @Override
    public AdViewHolder createViewHolder(AdController adController) {
        // Each adapter gets its own proxy, which carries the placement, the adapter's network and
        // format, and the slot's config hash, with this dispatcher as its container.
        return new AdEventProxy(getPlacement(), adController.getNetworkName(), adController.getAdFormat(), slot.getConfigHash(), this);
    }

    /**
     * Every source failed the last load: an adapter that loads late is not reported.
     */
    @Override
    public boolean hasFailed() {
        return failed;
    }

    @Override
    public String getPlacement() {
        // A requested id, when one was set, overrides the slot name in every report.
        return requestedId != null ? requestedId : slot.getName();
    }

    /**
     * An adapter has loaded: the others are not asked.
     */
    @Override
    public void resetState() {
        // Only the walk is stopped; loaded is set separately by bindController or dispatch.
        loading = NONE;
    }

    @Override
    public boolean isAllowed(String network, String format, String configHash) {
        // The answer depends only on whether release has been called.
        return !released;
    }

    /**
     * The dispatcher's own tracker: a failure (no fill, or an error code) moves the loading on to
     * the next adapter; every event goes on to the app's tracker.
     */
    private class ActiveTracker implements EventTracker, DispatchCallback {

        /**
         * The app's tracker is looked up on each event rather than stored, so a tracker set on
         * AdEventDispatcher later takes effect at once.
         */
        private EventTracker app() {
            return AdEventDispatcher.getInstance(context).getEventTracker();
        }

        @Override
        public void dispatch(AdController ad) {
            loaded = ad;
        }

        @Override
        public void reportNoFill(String category, String action, String label) {
            // The app hears of the no-fill before the next adapter is asked, so its events arrive
            // in order.
            app().reportNoFill(category, action, label);
            loadNext();
        }

        @Override
        public void reportFailed(String category, String action, String label) {
            // Unlike a no-fill or an error, a failure report is passed on without asking the next
            // adapter.
            app().reportFailed(category, action, label);
        }

        @Override
        public void reportError(String category, String action, String label, int count) {
            app().reportError(category, action, label, count);
            loadNext();
        }

        @Override
        public void reportReward(String category, String action, String label, AdIdentifier params) {
            app().reportReward(category, action, label, params);
        }

        @Override
        public void reportClick(String category, String action, String label) {
            app().reportClick(category, action, label);
        }

        @Override
        public void reportDismiss(String category, String action, String label) {
            app().reportDismiss(category, action, label);
        }

        @Override
        public void reportShow(String category, String action, String label) {
            app().reportShow(category, action, label);
        }

        @Override
        public void reportLoaded(String category, String action, String label) {
            app().reportLoaded(category, action, label);
        }

        @Override
        public void reportStarted(String category, String action, String label) {
            app().reportStarted(category, action, label);
        }

        @Override
        public void reportCompleted(String category, String action, String label) {
            app().reportCompleted(category, action, label);
        }
    }
}
