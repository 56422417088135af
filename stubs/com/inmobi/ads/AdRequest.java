// Stand-in for the InMobi ad SDK: answers a load for a placement on the main looper, with no network.
// A placement above 0 fills; 0 or below ("no placement") fails with NO_FILL.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

final class AdRequest {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Result {
        void loaded();

        void failed(InMobiAdRequestStatus status);
    }

    static void load(final long placementId, final Result result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId > 0) {
                    result.loaded();
                } else {
                    result.failed(new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                }
            }
        });
    }
}
