// Stand-in for the Calsavex ("Dio") ad SDK: an ad request of a placement. A placement with an id fills it,
// one without fails with no fill.
package com.calsavex.ads;

import android.text.TextUtils;

public class b {
    private final g placement;
    private final String adId;
    private com.calsavex.ads.a.c listener;
    private a_2 request;
    boolean started;

    b(g placement, String adId) {
        this.placement = placement;
        this.adId = adId;
    }

    public void a(com.calsavex.ads.a.c listener) {
        this.listener = listener;
    }

    public void a() {
        started = true;
        d.post(() -> {
            if (TextUtils.isEmpty(placement.placementId)) {
                listener.a();
            } else {
                request = new a_2(placement.placementId, adId);
                listener.a(request);
            }
        });
    }

    public String c() {
        return adId;
    }

    public a_2 b() {
        return request;
    }
}
