/*
 * Holds a feature's settings as plain fields with getters and setters. ConfigManager.loadAds calls
 * resetDefaults and then lets the parser fill in whatever the published value carries. enabled and
 * active start true and displayPercent starts at 100; everything else starts at zero or null, and
 * resetDefaults restores exactly those starting values. The base rule names nothing, so a subclass
 * overrides getName, or getConfigKey when its key differs from its name.
 */
package com.ralveren.adsdk.policy;

import java.util.List;

/**
 * A rule read from remote config: whether a feature is on, when and where it may run.
 * Subclasses name their config key and add their own settings.
 */
public class AdRule {
    /**
     * Starts true, so a rule whose config never sets it stays enabled.
     */
    private boolean enabled = true;
    private long showIntervalMillis;
    private long retryIntervalMillis;
    private int maxDailyCount;
    private int networkThreshold;
    private long cooldownMillis;
    private int orientation;
    private long timeoutMillis;
    private long deadlineMillis;
    private boolean active = true;
    private String deepLinkUrl;
    private String fallbackUrl;
    private long cacheExpiryMillis;
    /**
     * The package and activity lists stay null until set. A reset sets them back to null, so a
     * list from an earlier config does not outlive a new config that omits it.
     */
    private List<String> allowedPackages;
    private List<String> blockedPackages;
    private List<String> allowedActivities;
    private List<String> blockedActivities;
    /**
     * 100 here and after every reset; no range is enforced.
     */
    private int displayPercent = 100;

    /**
     * The rule's name, null for a rule that names none.
     */
    public String getName() {
        // With null here and getConfigKey not overridden, ConfigManager.loadAds passes a null key
        // to the config source.
        return null;
    }

    /**
     * The remote config key the rule is read from.
     */
    public String getConfigKey() {
        // Defaults to the name, so overriding getName alone sets both.
        return getName();
    }

    /**
     * Puts the settings back to their defaults, before a new config is applied.
     */
    public void resetDefaults() {
        // Each line must match the field's starting value above. A field left out here would keep
        // its value from the previous config when loadAds applies a new one.
        enabled = true;
        showIntervalMillis = 0;
        retryIntervalMillis = 0;
        maxDailyCount = 0;
        networkThreshold = 0;
        cooldownMillis = 0;
        orientation = 0;
        timeoutMillis = 0;
        deadlineMillis = 0;
        active = true;
        deepLinkUrl = null;
        fallbackUrl = null;
        cacheExpiryMillis = 0;
        allowedPackages = null;
        blockedPackages = null;
        allowedActivities = null;
        blockedActivities = null;
        displayPercent = 100;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getShowIntervalMillis() {
        return showIntervalMillis;
    }

    public void setShowIntervalMillis(long showIntervalMillis) {
        this.showIntervalMillis = showIntervalMillis;
    }

    public long getRetryIntervalMillis() {
        return retryIntervalMillis;
    }

    public void setRetryIntervalMillis(long retryIntervalMillis) {
        this.retryIntervalMillis = retryIntervalMillis;
    }

    public void setMaxDailyCount(int maxDailyCount) {
        this.maxDailyCount = maxDailyCount;
    }

    public int getNetworkThreshold() {
        return networkThreshold;
    }

    public void setNetworkThreshold(int networkThreshold) {
        this.networkThreshold = networkThreshold;
    }

    public long getCooldownMillis() {
        return cooldownMillis;
    }

    public void setCooldownMillis(long cooldownMillis) {
        this.cooldownMillis = cooldownMillis;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getDeadlineMillis() {
        return deadlineMillis;
    }

    public void setDeadlineMillis(long deadlineMillis) {
        this.deadlineMillis = deadlineMillis;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public long getCacheExpiryMillis() {
        return cacheExpiryMillis;
    }

    public void setCacheExpiryMillis(long cacheExpiryMillis) {
        this.cacheExpiryMillis = cacheExpiryMillis;
    }

    public List<String> getAllowedPackages() {
        return allowedPackages;
    }

    public void setAllowedPackages(List<String> allowedPackages) {
        this.allowedPackages = allowedPackages;
    }

    public List<String> getBlockedPackages() {
        return blockedPackages;
    }

    public void setBlockedPackages(List<String> blockedPackages) {
        this.blockedPackages = blockedPackages;
    }

    public List<String> getAllowedActivities() {
        return allowedActivities;
    }

    public void setAllowedActivities(List<String> allowedActivities) {
        this.allowedActivities = allowedActivities;
    }

    public void setBlockedActivities(List<String> blockedActivities) {
        this.blockedActivities = blockedActivities;
    }

    public int getDisplayPercent() {
        return displayPercent;
    }

    public void setDisplayPercent(int displayPercent) {
        // Stored as given; values outside 0 to 100 are not rejected.
        this.displayPercent = displayPercent;
    }
}
