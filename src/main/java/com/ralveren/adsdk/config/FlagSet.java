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

    public void setBannerEnabled(boolean z) {
        this.flagOne = z;
    }

    public boolean isInterstitialEnabled() {
        return this.flagTwo;
    }

    public void setInterstitialEnabled(boolean z) {
        this.flagTwo = z;
    }

    public boolean isRewardEnabled() {
        return this.flagThree;
    }

    public void setRewardEnabled(boolean z) {
        this.flagThree = z;
    }

    public boolean isNativeEnabled() {
        return this.flagFour;
    }

    public void setNativeEnabled(boolean z) {
        this.flagFour = z;
    }

    public boolean isVideoEnabled() {
        return this.flagFive;
    }

    public void setVideoEnabled(boolean z) {
        this.flagFive = z;
    }

    public boolean isSplashEnabled() {
        return this.flagSix;
    }

    public void setSplashEnabled(boolean z) {
        this.flagSix = z;
    }

    public boolean isOfflineEnabled() {
        return this.flagSeven;
    }

    public void setOfflineEnabled(boolean z) {
        this.flagSeven = z;
    }

    public boolean isFlagEight() {
        return this.flagEight;
    }

    public void setDebugEnabled(boolean z) {
        this.flagEight = z;
    }

    public boolean isFlagNine() {
        return this.flagNine;
    }

    public void setTestEnabled(boolean z) {
        this.flagNine = z;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.flagOne + StringDecryptor.decrypt("") + this.flagTwo + StringDecryptor.decrypt("") + this.flagThree + StringDecryptor.decrypt("") + this.flagFour + StringDecryptor.decrypt("") + this.flagFive + StringDecryptor.decrypt("") + this.flagSix + StringDecryptor.decrypt("") + this.flagSeven + '}';
    }
}
