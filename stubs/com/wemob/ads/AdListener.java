// Stand-in for the WeMob ad SDK: events of one ad.
package com.wemob.ads;

public interface AdListener {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded(int count);

    void onAdClosed();

    void onAdClicked();

    void onAdShown();
}
