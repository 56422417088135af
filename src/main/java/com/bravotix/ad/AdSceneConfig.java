/*
 * Holds two ad names in plain mutable fields that start as empty strings, so callers read ""
 * rather than null until AdSceneManager's listener fills them; isEnabled, used by the manager,
 * comes from the AdRule base.
 */
package com.bravotix.ad;

import com.ralveren.adsdk.policy.AdRule;

/** The result ad screens' ad names, a rule read from the remote config under "abconfig". */
public class AdSceneConfig extends AdRule {
    private String nativeAdName = "";
    private String interstitialAdName = "";

    @Override
    public String getConfigKey() {
        return "abconfig";
    }

    public String getNativeAdName() {
        return nativeAdName;
    }

    public void setNativeAdName(String nativeAdName) {
        this.nativeAdName = nativeAdName;
    }

    public String getInterstitialAdName() {
        return interstitialAdName;
    }

    public void setInterstitialAdName(String interstitialAdName) {
        this.interstitialAdName = interstitialAdName;
    }
}
