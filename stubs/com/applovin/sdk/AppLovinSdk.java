// Stand-in for the AppLovin ad SDK: one SDK object and its ad service, with no network. A non-empty zone
// is served an ad for that zone; an empty one fails with AppLovin's no-fill code 204. Callbacks come on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinSdk {
    public static final int NO_FILL = 204;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;
    private final AppLovinAdService adService = new AppLovinAdService() {
        @Override
        public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(zoneId)) {
                        listener.failedToReceiveAd(NO_FILL);
                    } else {
                        listener.adReceived(new ZoneAd(zoneId));
                    }
                }
            });
        }
    };

    /**
     * Only creates the shared object; no setup with AppLovin's servers takes place.
     */
    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    /** An ad served for a zone. */
    public static final class ZoneAd implements AppLovinAd {
        final String zoneId;

        ZoneAd(String zoneId) {
            this.zoneId = zoneId;
        }
    }
}
