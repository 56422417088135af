// Stand-in for the WeMob ad SDK: loads an ad for a unit id on the main looper, without network. A unit id
// fills; an empty one fails with no fill (3).
package com.wemob.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

class AdRequest {
    static final int NO_FILL = 3;

    interface Filled {
        void onFilled();
    }

    static void load(String unitId, AdListener listener, Filled filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdError(NO_FILL));
                }
            } else {
                filled.onFilled();
                if (listener != null) {
                    listener.onAdLoaded(1);
                }
            }
        });
    }
}
