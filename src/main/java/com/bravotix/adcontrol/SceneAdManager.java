package com.bravotix.adcontrol;

import android.content.Context;

import com.ralveren.adsdk.AdManager;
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
            instance = new SceneAdManager(context.getApplicationContext());
        }
        return instance;
    }

    public AdState getState() {
        return state.isEnabled() ? state : null;
    }

    /** Reads the state again from the config. */
    public void prepare() {
        AdManager.getInstance(context).fetchAdData(state, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule rule, JSONObject data) {
                state.setInterstitialId(data.optString("ciint", ""));
                state.setAdUnitId(data.optString("ciad", ""));
                state.setAnimationCloseDisabled(data.optInt("cianc", 0) == 1);
                state.setScanCloseDisabled(data.optInt("cisnc", 0) == 1);
                state.setPopupAfterHome(data.optInt("cipah", 0) == 1);
            }
        });
    }
}
