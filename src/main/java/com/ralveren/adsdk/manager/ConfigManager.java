/*
 * Wraps a RemoteConfigManager. init asks it to refresh, and every getter reads its key afresh and
 * parses the value with an AdConfigParser, so results are rebuilt on each call from whatever the
 * source holds at that moment. A missing or empty value gives null without parsing. Rules go
 * through loadAds, which resets them to defaults before applying a value, and setAdRule also keeps
 * the callback for getCallbacks.
 */
package com.ralveren.adsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ralveren.adsdk.config.AdConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.config2.AdConfigParser;
import com.ralveren.adsdk.config2.AdConfigService;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.listener.ReceiverCallback;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.remoteconfig.ConfigSource;
import com.ralveren.adsdk.remoteconfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's configuration: reads the values from the remote config source and parses them when
 * they are asked for. A slot may also be published on its own, under its id. Rules registered
 * with a callback get their settings and are kept for the lifecycle.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final ConfigSource source;
    private final AdConfigService parser = new AdConfigParser();
    private final List<ReceiverCallback> callbacks = new ArrayList<>();

    private ConfigManager(Context context) {
        // The application context is used, so the singleton holds no activity.
        this.source = new RemoteConfigManager(context.getApplicationContext());
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public void init() {
        source.refresh();
    }

    private String getValue(String key) {
        String value = source.getConfigValue(key);
        // Empty and missing values are treated alike, so callers see null for both and the parser
        // is never called.
        return TextUtils.isEmpty(value) ? null : value;
    }

    public AdConfig getConfig() {
        String value = getValue(AdConfigService.KEY_AD_CONFIG);
        return value != null ? parser.loadAdConfig(value) : null;
    }

    /**
     * The slot published on its own under its id, named by that id.
     */
    public AdSlot getSlot(String slotId) {
        // A null or empty id skips the lookup and gives null.
        String value = TextUtils.isEmpty(slotId) ? null : getValue(slotId);
        AdSlot slot = value != null ? parser.getPlacementConfig(value) : null;
        if (slot != null) {
            // The name is set only on a slot that parsed. Dispatcher.getPlacement falls back to
            // this name when no requested id is given.
            slot.setName(slotId);
        }
        return slot;
    }

    public Map<String, String> getSlotIds() {
        String value = getValue(AdConfigService.KEY_SLOT_IDS);
        return value != null ? parser.getExtras(value) : null;
    }

    public Map<String, String> getNetworkParams() {
        String value = getValue(AdConfigService.KEY_NETWORK_PARAMS);
        return value != null ? parser.getParams(value) : null;
    }

    public FlagSet getFlags() {
        String value = getValue(AdConfigService.KEY_FLAGS);
        return value != null ? parser.getBidConfig(value) : null;
    }

    public List<AppCredentials> getAdItems() {
        String value = getValue(AdConfigService.KEY_AD_ITEMS);
        return value != null ? parser.getItemList(value) : null;
    }

    public void setAdRule(AdRule rule, ReceiverCallback callback) {
        // The settings are applied at once, with no listener. The callback is kept only once,
        // since contains compares with equals, and a null callback is not kept.
        loadAds(rule, null);
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Applies the value published under the rule's key to the rule, then hands both to the listener.
     */
    public void loadAds(AdRule rule, AdDataListener listener) {
        String value = rule != null ? getValue(rule.getConfigKey()) : null;
        if (value != null) {
            // When no value is published, the rule keeps its current settings untouched. A present
            // value resets the rule before parsing, so any setting the new value omits returns to
            // its default.
            rule.resetDefaults();
            parser.loadAds(value, rule, listener);
        }
    }

    public List<ReceiverCallback> getCallbacks() {
        // The live list is returned, not a copy, so a caller's changes change what is kept here.
        return callbacks;
    }
}
