// Stand-in for the "we" exchange ad SDK: answers a request on the main looper, without network; it fills
// once the SDK is initialised, else fails with an internal error (0).
package com.we.sdk.exchange;

import android.os.Handler;
import android.os.Looper;

class ExchangeRequest {
    static void send(AdListener listener, Runnable filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StringResolver.appContext == null) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdError(0));
                }
            } else {
                filled.run();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
