// Stand-in for the AppLovin ad SDK: makes interstitial dialogs. There is no screen to show: showAndRender
// reports the ad displayed and then hidden, on the main looper.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog();
    }

    private static final class Dialog implements AppLovinInterstitialAdDialog {
        private AppLovinAdDisplayListener displayListener;

        /**
         * The click listener is dropped, so no click is ever reported, unlike AppLovin, which
         * calls it when the ad is tapped.
         */
        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public void showAndRender(final AppLovinAd ad) {
            AppLovinSdk.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (displayListener != null) {
                        displayListener.adDisplayed(ad);
                        displayListener.adHidden(ad);
                    }
                }
            });
        }
    }
}
