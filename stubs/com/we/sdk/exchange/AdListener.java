// Stand-in for the "we" exchange ad SDK: events of one ad.
package com.we.sdk.exchange;

public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(AdError error);
}
