/*
 * Conversion rule: an AdRule with a fixed name that adds no state of its own, only a toString over
 * inherited settings.
 */
package com.ralveren.adsdk.config;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.common.DateFormats;
import com.ralveren.adsdk.policy.AdRule;

import java.util.Date;

public class ConversionInfo extends AdRule {
    @Override
    public String getName() {
        return StringDecryptor.decrypt("");
    }

    @Override
    public String toString() {
        // The deadline millis are wrapped in a Date and formatted with DateFormats.DATE_FORMAT
        // instead of printed as a number. Every other value prints in its getter's own string
        // form.
        return StringDecryptor.decrypt("") + isEnabled() + StringDecryptor.decrypt("") + getShowIntervalMillis() + StringDecryptor.decrypt("") + getRetryIntervalMillis() + StringDecryptor.decrypt("") + getNetworkThreshold() + StringDecryptor.decrypt("") + getCacheExpiryMillis() + StringDecryptor.decrypt("") + getAllowedPackages() + StringDecryptor.decrypt("") + getBlockedPackages() + StringDecryptor.decrypt("") + getAllowedActivities() + StringDecryptor.decrypt("") + DateFormats.DATE_FORMAT.format(new Date(getDeadlineMillis())) + '}';
    }
}
