// Stand-in for the AppLovin ad SDK: an ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
