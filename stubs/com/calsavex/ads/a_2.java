// Stand-in for the Calsavex ("Dio") ad SDK: a filled request, which loads its ad.
package com.calsavex.ads;

public class a_2 {
    private final String placementId;
    private final String adId;
    private com.calsavex.ads.a.b listener;
    private com.calsavex.ads.ads.a_2 loaded;

    a_2(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }

    public void a(com.calsavex.ads.a.b listener) {
        this.listener = listener;
    }

    public void a() {
        d.post(() -> {
            loaded = new com.calsavex.ads.ads.a_2(placementId, adId);
            listener.a(loaded);
        });
    }

    public com.calsavex.ads.ads.a_2 b() {
        return loaded;
    }
}
