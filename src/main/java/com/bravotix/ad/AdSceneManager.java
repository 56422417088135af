/*
 * Keeps one AdSceneManager for the process, holding a single AdSceneConfig that refresh fills from
 * the data the ad SDK hands to an AdDataListener. The constructor calls refresh, so the first
 * getInstance call already starts a fetch. Every later refresh writes into the same config object,
 * so a caller that kept a reference sees the new names as they arrive. getConfig hides the config
 * while the inherited enabled flag is off, and the listener loads ads only while that flag is on
 * and a name is set.
 */
package com.bravotix.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.AdStrings;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.policy.AdRule;

import org.json.JSONObject;

/**
 * The result ad screens' scene: its AdSceneConfig takes its values from the remote config through
 * the ad SDK's rules, as the news config does. No config while the rule is switched off.
 */
public class AdSceneManager {
    private static AdSceneManager instance;

    private final Context context;
    private final AdSceneConfig config = new AdSceneConfig();

    private AdSceneManager(Context context) {
        this.context = context;
        refresh();
    }

    public static synchronized AdSceneManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so this process-long
            // singleton does not hold on to an Activity.
            instance = new AdSceneManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdSceneConfig getConfig() {
        // Returns null while the rule is off, so every caller must check for null before reading a
        // name.
        return config.isEnabled() ? config : null;
    }

    /**
     * Reads the config again, then loads what it names that is not loaded yet: the native ad as an
     * ad view in a native card, and the interstitial.
     */
    public void refresh() {
        final AdManager ads = AdManager.getInstance(context);
        ads.fetchAdData(config, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule rule, JSONObject data) {
                // Both names are written before the enabled check, so they stay current even while
                // the rule is off; a missing key gives "".
                config.setNativeAdName(data.optString("abnat", ""));
                config.setInterstitialAdName(data.optString("abint", ""));
                if (!config.isEnabled()) {
                    return;
                }
                String nativeAdName = config.getNativeAdName();
                // Loads only names that are set and not loaded yet, so repeated refresh calls do
                // not start a second load of the same ad.
                if (!TextUtils.isEmpty(nativeAdName) && !ads.isAdViewLoaded(nativeAdName)) {
                    ads.loadAdView(nativeAdName, new AdConfigs.AdConfigsBuilder().setTemplate(AdStrings.SLOT_NATIVE, 4).build());
                }
                String interstitialAdName = config.getInterstitialAdName();
                if (!TextUtils.isEmpty(interstitialAdName) && !ads.isInterstitialLoaded(interstitialAdName)) {
                    ads.loadInterstitial(interstitialAdName, null);
                }
            }
        });
    }
}
