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

    public boolean isFlagOne() {
        return this.flagOne;
    }

    public void setFlagOne(boolean z) {
        this.flagOne = z;
    }

    public boolean isFlagTwo() {
        return this.flagTwo;
    }

    public void setFlagTwo(boolean z) {
        this.flagTwo = z;
    }

    public boolean isFlagThree() {
        return this.flagThree;
    }

    public void setFlagThree(boolean z) {
        this.flagThree = z;
    }

    public boolean isFlagFour() {
        return this.flagFour;
    }

    public void setFlagFour(boolean z) {
        this.flagFour = z;
    }

    public boolean isFlagFive() {
        return this.flagFive;
    }

    public void setFlagFive(boolean z) {
        this.flagFive = z;
    }

    public boolean isFlagSix() {
        return this.flagSix;
    }

    public void setFlagSix(boolean z) {
        this.flagSix = z;
    }

    public boolean isFlagSeven() {
        return this.flagSeven;
    }

    public void setFlagSeven(boolean z) {
        this.flagSeven = z;
    }

    public boolean isFlagEight() {
        return this.flagEight;
    }

    public void setFlagEight(boolean z) {
        this.flagEight = z;
    }

    public boolean isFlagNine() {
        return this.flagNine;
    }

    public void setFlagNine(boolean z) {
        this.flagNine = z;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.flagOne + StringDecryptor.decrypt("") + this.flagTwo + StringDecryptor.decrypt("") + this.flagThree + StringDecryptor.decrypt("") + this.flagFour + StringDecryptor.decrypt("") + this.flagFive + StringDecryptor.decrypt("") + this.flagSix + StringDecryptor.decrypt("") + this.flagSeven + '}';
    }
}
