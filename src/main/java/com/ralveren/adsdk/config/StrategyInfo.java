/*
 * Strategy rule: an AdRule with a fixed name that adds a list of channel strings and a flag for
 * random ordering.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.policy.AdRule;

import java.util.List;

public class StrategyInfo extends AdRule {
    /**
     * Stored by reference from setChannels and null until set.
     */
    private List<String> channels;
    private boolean randomOrder;

    @Override
    public String getName() {
        return StringDecryptor.decrypt("");
    }

    public List<String> getChannels() {
        return this.channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public boolean isRandomOrder() {
        return this.randomOrder;
    }

    public void setRandomOrder(boolean randomOrder) {
        this.randomOrder = randomOrder;
    }

    @Override
    public String toString() {
        // Prints randomOrder, the retry interval and the package and activity lists; the channel
        // list itself is not printed.
        return StringDecryptor.decrypt("") + isRandomOrder() + StringDecryptor.decrypt("") + getRetryIntervalMillis() + StringDecryptor.decrypt("") + getAllowedPackages() + StringDecryptor.decrypt("") + getBlockedPackages() + StringDecryptor.decrypt("") + getAllowedActivities() + '}';
    }
}
