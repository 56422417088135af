// Stand-in for the AdColony ad SDK: configure, request and reward listener, with no network. A zone named
// by the last configure, made with a non-empty app id, fills; any other request is not filled. Callbacks
// come on the main looper.
package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> zones = new HashSet<>();
    private static String appId;
    static AdColonyRewardListener rewardListener;

    /**
     * The options argument is ignored here, while AdColony reads its app options when configuring.
     */
    public static boolean configure(Application app, AdColonyAppOptions options, String id, String... zoneIds) {
        appId = app != null && !TextUtils.isEmpty(id) ? id : null;
        zones.clear();
        if (zoneIds != null) {
            zones.addAll(Arrays.asList(zoneIds));
        }
        return appId != null;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        final boolean fill = appId != null && !TextUtils.isEmpty(zoneId) && zones.contains(zoneId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.a(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.a(new AdColonyZone());
                }
            }
        });
        return fill;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }
}
