// Stand-in for the Calsavex ("Dio") ad SDK: the SDK singleton. Init needs an app key; placements are
// kept by id. No network: callbacks come on the main looper.
package com.calsavex.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class d {
    private static d instance;
    private final Map<String, c> placements = new HashMap<>();
    private com.calsavex.ads.a.d initListener;
    private boolean initialized;

    public static synchronized d c() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void a(com.calsavex.ads.a.d listener) {
        initListener = listener;
    }

    public void a(Context context, String appKey) {
        initialized = !TextUtils.isEmpty(appKey);
        final com.calsavex.ads.a.d listener = initListener;
        if (listener != null) {
            post(() -> {
                if (initialized) {
                    listener.a();
                } else {
                    listener.a("no app key");
                }
            });
        }
    }

    public boolean d() {
        return initialized;
    }

    public synchronized g a(String placementId) {
        c placement = placements.get(placementId);
        if (placement == null) {
            placement = new c(placementId);
            placements.put(placementId, placement);
        }
        return placement;
    }

    // Drops the requests whose ads have been shown.
    public synchronized void n() {
        for (c placement : placements.values()) {
            placement.dropShown();
        }
    }
}
