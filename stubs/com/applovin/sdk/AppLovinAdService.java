// Stand-in for the AppLovin ad SDK: ad service.
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener);
}
