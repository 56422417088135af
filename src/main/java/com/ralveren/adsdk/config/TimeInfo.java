/*
 * Time rule: an AdRule with a fixed name plus one extra long, duration, which is stored as given
 * with no unit conversion.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.policy.AdRule;

public class TimeInfo extends AdRule {
    /**
     * 0 until setDuration is called; the setter accepts any value, including negatives.
     */
    private long duration;

    @Override
    public String getName() {
        return StringDecryptor.decrypt("");
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // duration is not part of the printed text; only inherited settings appear.
        return StringDecryptor.decrypt("") + isEnabled() + StringDecryptor.decrypt("") + getShowIntervalMillis() + StringDecryptor.decrypt("") + getRetryIntervalMillis() + StringDecryptor.decrypt("") + getCacheExpiryMillis() + StringDecryptor.decrypt("") + getNetworkThreshold() + StringDecryptor.decrypt("") + getAllowedPackages() + StringDecryptor.decrypt("") + getBlockedPackages() + StringDecryptor.decrypt("") + getAllowedActivities() + '}';
    }
}
