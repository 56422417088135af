/*
 * Carries the boost screens' settings in mutable fields: two ad names that start as "" and three
 * flags that start as false. Until SceneAdManager's listener sets them, every name reads as empty
 * and every flag as off. The enabled flag that the manager checks comes from the AdRule base.
 */
package com.bravotix.adcontrol;

import com.ralveren.adsdk.policy.AdRule;

/** The boost screens' ad names and flags, a rule read from the remote config under "ciconfig". */
public class AdState extends AdRule {
    /**
     * Empty rather than null, so the manager can test a name with TextUtils.isEmpty alone.
     */
    private String interstitialId = "";
    private String adUnitId = "";
    /**
     * These flags are set from config integers where only the value 1 turns a flag on; 0, any
     * other number or a missing key leaves it false.
     */
    private boolean animationCloseDisabled;
    private boolean scanCloseDisabled;
    private boolean popupAfterHome;

    @Override
    public String getConfigKey() {
        return "ciconfig";
    }

    /** The interstitial shown when the boost ends. */
    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    /** The ad shown on the boost result page. */
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** True when the boost animation may not be closed. */
    public boolean isAnimationCloseDisabled() {
        return animationCloseDisabled;
    }

    public void setAnimationCloseDisabled(boolean animationCloseDisabled) {
        this.animationCloseDisabled = animationCloseDisabled;
    }

    /** True when the scan sheet may not be closed. */
    public boolean isScanCloseDisabled() {
        return scanCloseDisabled;
    }

    public void setScanCloseDisabled(boolean scanCloseDisabled) {
        this.scanCloseDisabled = scanCloseDisabled;
    }

    /** True when the boost may still open after Home was pressed during the scan. */
    public boolean isPopupAfterHome() {
        return popupAfterHome;
    }

    public void setPopupAfterHome(boolean popupAfterHome) {
        this.popupAfterHome = popupAfterHome;
    }
}
