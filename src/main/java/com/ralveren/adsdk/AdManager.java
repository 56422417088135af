/*
 * AdManager is a lazily created, process-wide entry point that routes ad calls by id to cached
 * Dispatcher objects. Callers get the instance and call init, which starts the config, tracking,
 * reporting and event services and attaches the four controllers. Load methods resolve the id to a
 * slot id, then find or create a Dispatcher from ConfigManager's slot data and cache it. Show,
 * query, release and listener methods only look in the cache and do nothing when no Dispatcher
 * exists. Ids mapped to an auto-refresh slot share that slot's Dispatcher.
 */
package com.ralveren.adsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.analytics.AdEventReporter;
import com.ralveren.adsdk.config.AdConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.controller.BannerManager;
import com.ralveren.adsdk.controller.ExtraAdController;
import com.ralveren.adsdk.controller.PrimaryAdController;
import com.ralveren.adsdk.controller.ReceiverAdController;
import com.ralveren.adsdk.controller.SecondaryAdController;
import com.ralveren.adsdk.display.ActivityTracker;
import com.ralveren.adsdk.display.AdEventDispatcher;
import com.ralveren.adsdk.display.Dispatcher;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.listener.EventTracker;
import com.ralveren.adsdk.listener.ReceiverCallback;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.manager.ConfigManager;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.util.ContextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdManager {
    /**
     * Set once by createInstance. getInstance reads it without a lock and locks only to create it.
     */
    private static AdManager instance;
    /**
     * Held weakly so the manager does not keep an Activity alive. It is replaced on each
     * getInstance call that passes an Activity.
     */
    private WeakReference<Activity> activityRef;
    private Context appContext;
    /**
     * Keys are both requested ids and slot ids, and several keys can point at one Dispatcher when
     * ids share an auto-refresh slot.
     */
    private Map<String, Dispatcher> adCache = new HashMap<>();

    private AdManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's application context is kept. Later calls only update the remembered
     * Activity.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        if (instance != null && context instanceof Activity) {
            instance.setActivity((Activity) context);
        }
        return instance;
    }

    /**
     * The null check is repeated under the class lock, so racing first calls still create a single
     * instance.
     */
    private static void createInstance(Context context) {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
        }
    }

    public String getVersion() {
        return StringDecryptor.decrypt("");
    }

    /**
     * ConfigManager and the tracking services are started before the controllers attach.
     * BannerManager gets the remembered Activity if it is still referenced, else the application
     * context.
     */
    public void init() {
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getVersion());
        ConfigManager.getInstance(this.appContext).init();
        ActivityTracker.getInstance(this.appContext).init();
        AdEventReporter.getInstance().init();
        AdEventDispatcher.getInstance(this.appContext).init();
        PrimaryAdController.getInstance(this.appContext).attach(this);
        SecondaryAdController.getInstance(this.appContext).attach(this);
        ReceiverAdController.getInstance(this.appContext).attach(this);
        ExtraAdController.getInstance(this.appContext).attach(this);
        BannerManager.getInstance(getContext()).init();
    }

    /**
     * Lookup only: this path never creates or replaces a Dispatcher.
     */
    private Dispatcher getDispatcher(String adId) {
        return getDispatcher(adId, false);
    }

    // An id mapped to another slot id can share that slot's dispatcher.
    private Dispatcher getDispatcher(String adId, boolean create) {
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + create);
        String slotId = resolveSlotId(adId);
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adId + StringDecryptor.decrypt("") + slotId);
        // Sharing needs the id to map to a different slot that is auto-refresh. For example, id x
        // mapped to auto-refresh slot s reuses the Dispatcher cached under s.
        boolean shared = !TextUtils.equals(adId, slotId) && isAutoRefresh(slotId);
        // Copies the slot's Dispatcher under the requested id only when that id has none yet, so
        // later lookups by the id find it.
        if (shared && this.adCache.containsKey(slotId) && !this.adCache.containsKey(adId)) {
            this.adCache.put(adId, this.adCache.get(slotId));
        }
        Dispatcher dispatcher = this.adCache.get(adId);
        if (!create) {
            // On lookup, a shared Dispatcher is told which id requested it before it is returned.
            if (shared && !TextUtils.equals(adId, slotId) && dispatcher != null) {
                dispatcher.setRequestedId(adId);
            }
        } else {
            // Slot data comes from ConfigManager by slot id, falling back to the config's slot
            // found by the original id.
            AdSlot adSlot = ConfigManager.getInstance(this.appContext).getSlot(slotId);
            if (adSlot == null) {
                AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
                if (config != null) {
                    adSlot = config.findSlot(adId);
                }
            }
            // A new Dispatcher is made when none is cached or isSlotChanged reports a different
            // slot. If creation yields null, the cache is left unchanged and null is returned.
            if (dispatcher == null || dispatcher.isSlotChanged(adSlot)) {
                dispatcher = createDispatcher(slotId, adSlot);
                if (dispatcher != null) {
                    if (!TextUtils.equals(adId, slotId)) {
                        dispatcher.setRequestedId(adId);
                    }
                    this.adCache.put(adId, dispatcher);
                    // Stored under the slot id only if that key is free, so a Dispatcher already
                    // cached for the slot is not replaced by one made for a mapped id.
                    if (shared && !this.adCache.containsKey(slotId)) {
                        this.adCache.put(slotId, dispatcher);
                    }
                }
            }
        }
        return dispatcher;
    }

    /**
     * False when there is no config or no slot for the id.
     */
    private boolean isAutoRefresh(String slotId) {
        AdSlot slot;
        AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
        if (!(config == null || (slot = config.findSlot(slotId)) == null)) {
            return slot.isAutoRefresh();
        }
        return false;
    }

    // Uses a stored mapping first, then the configured one, else the id itself.
    private String resolveSlotId(String adId) {
        Map<String, String> slotIds;
        AdConfig config;
        String slotId = getStoredSlotId(adId);
        if (TextUtils.isEmpty(slotId)) {
            slotIds = ConfigManager.getInstance(this.appContext).getSlotIds();
            config = ConfigManager.getInstance(this.appContext).getConfig();
            // ConfigManager's own map wins, and the config's map is used only when it is null, not
            // when it is empty or lacks the id.
            if ((slotIds == null) && config != null) {
                slotIds = config.getSlotIds();
            }
            if (slotIds != null && slotIds.containsKey(adId)) {
                slotId = slotIds.get(adId);
            }
            // Also covers an id mapped to an empty string, which falls back to the id itself.
            if (TextUtils.isEmpty(slotId)) {
                slotId = adId;
            }
        }
        return slotId;
    }

    /**
     * Returns null when no slot is found, which the load methods turn into a failure report.
     */
    private Dispatcher createDispatcher(String slotId, AdSlot adSlot) {
        boolean slotProvided = true;
        AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
        // slotProvided stays true when the caller passed a slot, and it is only logged.
        if (config != null && adSlot == null) {
            adSlot = config.findSlot(slotId);
            slotProvided = false;
        }
        Map<String, String> networkParams = ConfigManager.getInstance(this.appContext).getNetworkParams();
        if (config != null && networkParams == null) {
            networkParams = config.getNetworkParams();
        }
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") + adSlot);
        Dispatcher dispatcher;
        // A new Dispatcher gets its slot and network params before init is called.
        if (adSlot != null) {
            dispatcher = new Dispatcher(this.appContext);
            dispatcher.setSlot(adSlot);
            dispatcher.setParams(networkParams);
            dispatcher.init();
        } else {
            dispatcher = null;
        }
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + slotId + StringDecryptor.decrypt("") + slotProvided);
        return dispatcher;
    }

    public boolean isInterstitialLoaded(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        return dispatcher != null ? dispatcher.isInterstitialLoaded() : false;
    }

    public void loadInterstitial(String adId, EventTracker listener) {
        loadInterstitial(null, adId, listener);
    }

    public void loadInterstitial(Activity activity, String adId, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(adId, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            // Without an explicit Activity, this uses the remembered one if it is alive and not
            // finishing. Otherwise it passes the argument as given, which may be null.
            dispatcher.loadInterstitial(activity == null && this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isFinishing() ? this.activityRef.get() : activity);
        } else if (listener != null) {
            // No Dispatcher could be made, so the listener gets a failure with null details at
            // once.
            listener.reportFailed(adId, null, null);
        }
    }

    public void showInterstitial(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.showInterstitial();
        }
    }

    public boolean isAdViewLoaded(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        return dispatcher != null ? dispatcher.isAdViewLoaded() : false;
    }

    public void loadAdView(String adId, AdConfigs configs) {
        loadAdView(adId, configs, null);
    }

    public void loadAdView(String adId, AdConfigs configs, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(adId, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            dispatcher.loadAdView(configs);
        } else if (listener != null) {
            listener.reportFailed(adId, null, null);
        }
    }

    public void showAdView(String adId, ViewGroup group) {
        showAdView(adId, null, group);
    }

    /**
     * Does nothing when nothing was loaded for the id, because lookup never creates a Dispatcher.
     */
    public void showAdView(String adId, AdConfigs configs, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.showAdView(group, configs);
        }
    }

    public boolean isNativeAdLoaded(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        return dispatcher != null ? dispatcher.isNativeAdLoaded() : false;
    }

    public void loadNativeAd(String adId) {
        loadNativeAd(adId, null, null);
    }

    public void loadNativeAd(String adId, EventTracker listener) {
        loadNativeAd(adId, null, listener);
    }

    public void loadNativeAd(String adId, AdConfigs configs, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(adId, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            dispatcher.loadNativeAd(configs);
        } else if (listener != null) {
            listener.reportFailed(adId, null, null);
        }
    }

    public void showNativeAd(String adId, ViewGroup group) {
        showNativeAd(adId, null, null, group);
    }

    public void showNativeAd(String adId, String first, String second, ViewGroup group) {
        showNativeAd(adId, null, first, second, group);
    }

    public void showNativeAd(String adId, AdConfigs configs, String first, String second, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.showNativeAd(group, configs, first, second);
        }
    }

    /**
     * Same as showNativeAd but returns the Dispatcher's result, or false when none exists.
     */
    public boolean tryShowNativeAd(String adId, AdConfigs configs, String first, String second, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(adId);
        return dispatcher != null ? dispatcher.showNativeAd(group, configs, first, second) : false;
    }

    public void release(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.release();
        }
    }

    public void setListener(String adId, EventTracker listener) {
        setListener(adId, listener, false);
    }

    /**
     * Affects only an already created Dispatcher, so a listener set before the first load is
     * dropped.
     */
    public void setListener(String adId, EventTracker listener, boolean flag) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.setListener(listener, flag);
        }
    }

    public void reset(String adId) {
        Dispatcher dispatcher = getDispatcher(adId);
        if (dispatcher != null) {
            dispatcher.reset();
        }
    }

    private Context getContext() {
        // Falls back to the application context once the Activity has been collected.
        return (this.activityRef == null || this.activityRef.get() == null) ? this.appContext : this.activityRef.get();
    }

    /**
     * A null Activity is ignored, so the earlier reference stays.
     */
    private void setActivity(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public void setAdRule(AdRule rule, ReceiverCallback callback) {
        ConfigManager.getInstance(this.appContext).setAdRule(rule, callback);
    }

    public void fetchAdData(AdRule rule, AdDataListener listener) {
        ConfigManager.getInstance(this.appContext).loadAds(rule, listener);
    }

    public void setEventTracker(EventTracker tracker) {
        AdEventDispatcher.getInstance(this.appContext).setEventTracker(tracker);
    }

    /**
     * Reads a saved slot id from preferences under a prefixed key. An empty id returns null, so
     * resolveSlotId goes on to the configured maps.
     */
    private String getStoredSlotId(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        return ContextUtils.getStringPrefWithDefault(this.appContext, StringDecryptor.decrypt("") + adId, null);
    }
}
