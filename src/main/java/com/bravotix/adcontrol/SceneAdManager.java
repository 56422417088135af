/*
 * Keeps one SceneAdManager for the process, holding a single AdState that prepare fills from the
 * data the ad SDK hands to an AdDataListener. The constructor calls prepare, so the first
 * getInstance call already starts a fetch. Each later prepare writes into the same AdState, so
 * callers holding it see updated values. getState hides the state while the inherited enabled flag
 * is off. The listener fills every field first and only then, if the rule is on, loads the named
 * interstitial and ad view that are not loaded yet.
 */
package com.bravotix.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.AdStrings;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.policy.AdRule;

import org.json.JSONObject;

/**
 * The boost scene: its AdState takes its values from the remote config through the ad SDK's rules,
 * as the news config does. No state while the rule is switched off.
 */
public class SceneAdManager {
    private static SceneAdManager instance;

    private final Context context;
    private final AdState state = new AdState();

    private SceneAdManager(Context context) {
        this.context = context;
        prepare();
    }

    public static synchronized SceneAdManager getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so this process-long singleton keeps no Activity
            // alive.
            instance = new SceneAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdState getState() {
        // Null while the rule is off; callers must check before reading flags or names.
        return state.isEnabled() ? state : null;
    }

    /**
     * Reads the state again from the config, then loads what it names that is not loaded yet: the
     * interstitial, and the result page's ad as an ad view in a native card.
     */
    public void prepare() {
        final AdManager ads = AdManager.getInstance(context);
        ads.fetchAdData(state, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule rule, JSONObject data) {
                // A missing key gives "", which the isEmpty checks below treat as no ad.
                state.setInterstitialId(data.optString("ciint", ""));
                state.setAdUnitId(data.optString("ciad", ""));
                // optInt with default 0, then a test for 1: for example "cianc": 1 gives true,
                // while 2, 0 or no key gives false.
                state.setAnimationCloseDisabled(data.optInt("cianc", 0) == 1);
                state.setScanCloseDisabled(data.optInt("cisnc", 0) == 1);
                state.setPopupAfterHome(data.optInt("cipah", 0) == 1);
                // The fields are already written at this point, so they stay current even when the
                // rule is off and no ad is loaded.
                if (!state.isEnabled()) {
                    return;
                }
                String interstitialId = state.getInterstitialId();
                // The is-loaded check keeps repeated prepare calls from loading the same
                // interstitial again.
                if (!TextUtils.isEmpty(interstitialId) && !ads.isInterstitialLoaded(interstitialId)) {
                    ads.loadInterstitial(interstitialId, null);
                }
                String adUnitId = state.getAdUnitId();
                if (!TextUtils.isEmpty(adUnitId) && !ads.isAdViewLoaded(adUnitId)) {
                    ads.loadAdView(adUnitId, new AdConfigs.AdConfigsBuilder().setTemplate(AdStrings.SLOT_NATIVE, 2).build());
                }
            }
        });
    }
}
