/*
 * Holds nine on/off switches, all false by default, each read by an is method and written by a set
 * method. Flags one to seven use matching names for both. flagEight is read by isFlagEight but
 * written by setDebugEnabled, and flagNine is read by isFlagNine but written by setTestEnabled, so
 * search by field when tracing them.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;

public class FlagSet {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;
    private boolean flagFour;
    private boolean flagFive;
    private boolean flagSix;
    private boolean flagSeven;
    private boolean flagEight;
    private boolean flagNine;

    public boolean isBannerEnabled() {
        return this.flagOne;
    }

    public void setBannerEnabled(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean isInterstitialEnabled() {
        return this.flagTwo;
    }

    public void setInterstitialEnabled(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isRewardEnabled() {
        return this.flagThree;
    }

    public void setRewardEnabled(boolean flagThree) {
        this.flagThree = flagThree;
    }

    public boolean isNativeEnabled() {
        return this.flagFour;
    }

    public void setNativeEnabled(boolean flagFour) {
        this.flagFour = flagFour;
    }

    public boolean isVideoEnabled() {
        return this.flagFive;
    }

    public void setVideoEnabled(boolean flagFive) {
        this.flagFive = flagFive;
    }

    public boolean isSplashEnabled() {
        return this.flagSix;
    }

    public void setSplashEnabled(boolean flagSix) {
        this.flagSix = flagSix;
    }

    public boolean isOfflineEnabled() {
        return this.flagSeven;
    }

    public void setOfflineEnabled(boolean flagSeven) {
        this.flagSeven = flagSeven;
    }

    public boolean isFlagEight() {
        return this.flagEight;
    }

    public void setDebugEnabled(boolean flagEight) {
        this.flagEight = flagEight;
    }

    public boolean isFlagNine() {
        return this.flagNine;
    }

    public void setTestEnabled(boolean flagNine) {
        this.flagNine = flagNine;
    }

    @Override
    public String toString() {
        // Prints flags one through seven only; flagEight and flagNine do not appear in the text.
        return StringDecryptor.decrypt("") + this.flagOne + StringDecryptor.decrypt("") + this.flagTwo + StringDecryptor.decrypt("") + this.flagThree + StringDecryptor.decrypt("") + this.flagFour + StringDecryptor.decrypt("") + this.flagFive + StringDecryptor.decrypt("") + this.flagSix + StringDecryptor.decrypt("") + this.flagSeven + '}';
    }
}
