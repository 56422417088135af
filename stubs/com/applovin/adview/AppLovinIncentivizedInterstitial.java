// Stand-in for the AppLovin ad SDK: rewarded video for a zone. Preloading goes through the SDK's ad
// service; showing plays through at once on the main looper (displayed, video began and ended, reward
// verified with the zone as currency, hidden) and uses the ad up.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, final AppLovinAdRewardListener reward,
                     final AppLovinAdVideoPlaybackListener playback, final AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        final AppLovinAd shown = ad;
        ad = null;
        AppLovinSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                display.adDisplayed(shown);
                playback.videoPlaybackBegan(shown);
                // Playback always ends at 100 percent, fully watched, where AppLovin reports how
                // much the user actually viewed.
                playback.videoPlaybackEnded(shown, 100, true);
                Map<String, String> response = new HashMap<>();
                // Only a currency entry, holding the zone id, is put in; AppLovin's response also
                // carries the amount.
                response.put("currency", zoneId);
                reward.userRewardVerified(shown, response);
                display.adHidden(shown);
            }
        });
    }
}
