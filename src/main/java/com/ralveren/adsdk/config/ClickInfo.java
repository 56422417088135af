/*
 * Click rule: an AdRule with a fixed name whose toString prints the enabled state, the allowed and
 * blocked package lists and the allowed activities.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.policy.AdRule;

public class ClickInfo extends AdRule {
    @Override
    public String getName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + isEnabled() + StringDecryptor.decrypt("") + getAllowedPackages() + StringDecryptor.decrypt("") + getBlockedPackages() + StringDecryptor.decrypt("") + getAllowedActivities() + '}';
    }
}
