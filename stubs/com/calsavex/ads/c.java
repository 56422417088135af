// Stand-in for the Calsavex ("Dio") ad SDK: a banner placement, which hands out the loaded ad of a request.
package com.calsavex.ads;

import android.content.Context;

public class c extends g {
    c(String placementId) {
        super(placementId);
    }

    public com.calsavex.ads.ads.a_2 a(Context context, String adId) {
        return a(adId).b().b();
    }
}
