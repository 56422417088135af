// Stand-in for the Calsavex ("Dio") ad SDK: a placement, which makes ad requests and finds them by ad id.
package com.calsavex.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class g {
    final String placementId;
    private final List<b> requests = new ArrayList<>();

    g(String placementId) {
        this.placementId = placementId;
    }

    // The newest request not started yet, or null.
    public synchronized b c() {
        if (requests.isEmpty()) {
            return null;
        }
        b last = requests.get(requests.size() - 1);
        return last.started ? null : last;
    }

    public synchronized b b() {
        b request = new b(this, placementId + "-" + (requests.size() + 1));
        requests.add(request);
        return request;
    }

    public synchronized b a(String adId) {
        for (b request : requests) {
            if (TextUtils.equals(request.c(), adId)) {
                return request;
            }
        }
        return null;
    }

    synchronized void dropShown() {
        Iterator<b> it = requests.iterator();
        while (it.hasNext()) {
            com.calsavex.ads.a_2 request = it.next().b();
            if (request != null && request.b() != null && request.b().shown) {
                it.remove();
            }
        }
    }
}
