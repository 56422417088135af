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
    private static AdManager instance;
    private WeakReference<Activity> activityRef;
    private Context appContext;
    private Map<String, Dispatcher> adCache = new HashMap<>();

    private AdManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        if (instance != null && context instanceof Activity) {
            instance.setActivity((Activity) context);
        }
        return instance;
    }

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

    private Dispatcher getDispatcher(String str) {
        return getDispatcher(str, false);
    }

    // An id mapped to another slot id can share that slot's dispatcher.
    private Dispatcher getDispatcher(String str, boolean create) {
        Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + create);
        String slotId = resolveSlotId(str);
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + str + StringDecryptor.decrypt("") + slotId);
        boolean shared = !TextUtils.equals(str, slotId) && isAutoRefresh(slotId);
        if (shared && this.adCache.containsKey(slotId) && !this.adCache.containsKey(str)) {
            this.adCache.put(str, this.adCache.get(slotId));
        }
        Dispatcher dispatcher = this.adCache.get(str);
        if (!create) {
            if (shared && !TextUtils.equals(str, slotId) && dispatcher != null) {
                dispatcher.setRequestedId(str);
            }
        } else {
            AdSlot adSlot = ConfigManager.getInstance(this.appContext).getSlot(slotId);
            if (adSlot == null) {
                AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
                if (config != null) {
                    adSlot = config.findSlot(str);
                }
            }
            if (dispatcher == null || dispatcher.isSlotChanged(adSlot)) {
                dispatcher = createAdapter(slotId, adSlot);
                if (dispatcher != null) {
                    if (!TextUtils.equals(str, slotId)) {
                        dispatcher.setRequestedId(str);
                    }
                    this.adCache.put(str, dispatcher);
                    if (shared && !this.adCache.containsKey(slotId)) {
                        this.adCache.put(slotId, dispatcher);
                    }
                }
            }
        }
        return dispatcher;
    }

    private boolean isAutoRefresh(String str) {
        AdSlot findSlot;
        AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
        if (!(config == null || (findSlot = config.findSlot(str)) == null)) {
            return findSlot.isAutoRefresh();
        }
        return false;
    }

    // Uses a stored mapping first, then the configured one, else the id itself.
    private String resolveSlotId(String str) {
        Map<String, String> adExtras;
        AdConfig config;
        String buildUrl = buildUrl(str);
        if (TextUtils.isEmpty(buildUrl)) {
            adExtras = ConfigManager.getInstance(this.appContext).getAdExtras();
            config = ConfigManager.getInstance(this.appContext).getConfig();
            if ((adExtras == null) && config != null) {
                adExtras = config.getHeaders();
            }
            if (adExtras != null && adExtras.containsKey(str)) {
                buildUrl = adExtras.get(str);
            }
            if (TextUtils.isEmpty(buildUrl)) {
                buildUrl = str;
            }
        }
        return buildUrl;
    }

    private Dispatcher createAdapter(String str, AdSlot adSlot) {
        boolean slotProvided = true;
        AdConfig config = ConfigManager.getInstance(this.appContext).getConfig();
        if (config != null && adSlot == null) {
            adSlot = config.findSlot(str);
            slotProvided = false;
        }
        Map<String, String> adParams = ConfigManager.getInstance(this.appContext).getAdParams();
        if (config != null && adParams == null) {
            adParams = config.getExtras();
        }
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + str + StringDecryptor.decrypt("") + adSlot);
        Dispatcher adapter;
        if (adSlot != null) {
            adapter = new Dispatcher(this.appContext);
            adapter.setSlot(adSlot);
            adapter.setParams(adParams);
            adapter.init();
        } else {
            adapter = null;
        }
        Logger.info(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + str + StringDecryptor.decrypt("") + slotProvided);
        return adapter;
    }

    public boolean isInterstitialLoaded(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        return dispatcher != null ? dispatcher.isInterstitialLoaded() : false;
    }

    public void loadInterstitial(String str, EventTracker listener) {
        loadInterstitial(null, str, listener);
    }

    public void loadInterstitial(Activity activity, String str, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(str, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            dispatcher.loadInterstitial(activity == null && this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isFinishing() ? this.activityRef.get() : activity);
        } else if (listener != null) {
            listener.reportFailed(str, null, null);
        }
    }

    public void showInterstitial(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.showInterstitial();
        }
    }

    public boolean isAdViewLoaded(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        return dispatcher != null ? dispatcher.isAdViewLoaded() : false;
    }

    public void loadAdView(String str, AdConfigs configs) {
        loadAdView(str, configs, null);
    }

    public void loadAdView(String str, AdConfigs configs, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(str, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            dispatcher.loadAdView(configs);
        } else if (listener != null) {
            listener.reportFailed(str, null, null);
        }
    }

    public void showAdView(String str, ViewGroup group) {
        showAdView(str, null, group);
    }

    public void showAdView(String str, AdConfigs configs, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.showAdView(group, configs);
        }
    }

    public boolean isNativeAdLoaded(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        return dispatcher != null ? dispatcher.isNativeAdLoaded() : false;
    }

    public void loadNativeAd(String str) {
        loadNativeAd(str, null, null);
    }

    public void loadNativeAd(String str, EventTracker listener) {
        loadNativeAd(str, null, listener);
    }

    public void loadNativeAd(String str, AdConfigs configs, EventTracker listener) {
        Dispatcher dispatcher = getDispatcher(str, true);
        if (dispatcher != null) {
            dispatcher.setListener(listener, false);
            dispatcher.loadNativeAd(configs);
        } else if (listener != null) {
            listener.reportFailed(str, null, null);
        }
    }

    public void showNativeAd(String str, ViewGroup group) {
        showNativeAd(str, null, null, group);
    }

    public void showNativeAd(String str, String first, String second, ViewGroup group) {
        showNativeAd(str, null, first, second, group);
    }

    public void showNativeAd(String str, AdConfigs configs, String first, String second, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.showNativeAd(group, configs, first, second);
        }
    }

    public boolean tryShowNativeAd(String str, AdConfigs configs, String first, String second, ViewGroup group) {
        Dispatcher dispatcher = getDispatcher(str);
        return dispatcher != null ? dispatcher.showNativeAd(group, configs, first, second) : false;
    }

    public void release(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.release();
        }
    }

    public void setListener(String str, EventTracker listener) {
        setListener(str, listener, false);
    }

    public void setListener(String str, EventTracker listener, boolean flag) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.setListener(listener, flag);
        }
    }

    public void reset(String str) {
        Dispatcher dispatcher = getDispatcher(str);
        if (dispatcher != null) {
            dispatcher.reset();
        }
    }

    private Context getContext() {
        WeakReference<Activity> weakReference = this.activityRef;
        return (weakReference == null || weakReference.get() == null) ? this.appContext : this.activityRef.get();
    }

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

    private String buildUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return ContextUtils.getStringPrefWithDefault(this.appContext, StringDecryptor.decrypt("") + str, null);
    }
}
