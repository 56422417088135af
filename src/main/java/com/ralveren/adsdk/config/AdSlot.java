/*
 * Describes one ad slot: its name and type, the ordered AdSource list it draws from, and its load,
 * show, cache, refresh and retry settings. setSources stamps the slot's current name onto every
 * source, so set the name before the sources. A later setName does not reach sources already
 * attached. Defaults give full load and show percentages, enabled, a five-minute cache expiry and
 * two retries.
 */
package com.ralveren.adsdk.config;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;

import java.util.List;

public class AdSlot {
    private String name;
    private String type;
    private List<AdSource> adSources;
    private boolean preload;
    private long delayMillis;
    private String configHash;
    private int priority;
    private boolean autoRefresh;
    private long refreshIntervalMillis;
    private boolean parallel;
    private boolean useCache;
    private String layout;
    private boolean clickable;
    private String extra;
    /**
     * Both percent fields default to 100, and their setters do no range check.
     */
    private int loadPercent = 100;
    private int showPercent = 100;
    private boolean enabled = true;
    /**
     * 300000 ms is 5 minutes.
     */
    private long cacheExpiryMillis = 300000L;
    /**
     * Defaults to 2; the setter accepts any int, negatives included.
     */
    private int retryCount = 2;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AdSource> getSources() {
        return this.adSources;
    }

    public void setSources(List<AdSource> adSources) {
        this.adSources = adSources;
        // Runs after the assignment so the loop sees the new list. It reads the name field as it
        // is now, which is still null if setName has not been called.
        applyNameToSources();
    }

    // Hands this slot's name to each of its sources.
    private void applyNameToSources() {
        // A null or empty list leaves nothing to stamp.
        if (this.adSources == null || this.adSources.isEmpty()) {
            return;
        }
        for (AdSource adSource : this.adSources) {
            // Null entries stay in the list but are skipped.
            if (adSource != null) {
                adSource.setSlotName(this.name);
            }
        }
    }

    public int getLoadPercent() {
        return this.loadPercent;
    }

    public void setLoadPercent(int loadPercent) {
        this.loadPercent = loadPercent;
    }

    public int getShowPercent() {
        return this.showPercent;
    }

    public void setShowPercent(int showPercent) {
        this.showPercent = showPercent;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public long getDelayMillis() {
        return this.delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public String getConfigHash() {
        return this.configHash;
    }

    public void setConfigHash(String configHash) {
        this.configHash = configHash;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * TextUtils.equals handles null on either side, so a null type never throws. The other three
     * type checks work the same way against their own constants.
     */
    public boolean isSlotTypeOne() {
        return TextUtils.equals(StringDecryptor.decrypt(""), getType());
    }

    public boolean isSlotTypeTwo() {
        return TextUtils.equals(StringDecryptor.decrypt(""), getType());
    }

    public boolean isSlotTypeThree() {
        return TextUtils.equals(StringDecryptor.decrypt(""), getType());
    }

    public boolean isSlotTypeFour() {
        return TextUtils.equals(StringDecryptor.decrypt(""), getType());
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public long getRefreshIntervalMillis() {
        return this.refreshIntervalMillis;
    }

    public void setRefreshIntervalMillis(long refreshIntervalMillis) {
        this.refreshIntervalMillis = refreshIntervalMillis;
    }

    public boolean isParallel() {
        return this.parallel;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCacheExpiryMillis() {
        return this.cacheExpiryMillis;
    }

    public void setCacheExpiryMillis(long cacheExpiryMillis) {
        this.cacheExpiryMillis = cacheExpiryMillis;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        // Prints the name, type, sources, both percentages, preload, delay, layout, hash and
        // enabled. Priority, refresh, cache, clickable, extra, expiry and retry settings are left
        // out. Each source prints through AdSource.toString.
        return StringDecryptor.decrypt("") + this.name + '\'' + StringDecryptor.decrypt("") + this.type + '\'' + StringDecryptor.decrypt("") + this.adSources + StringDecryptor.decrypt("") + this.loadPercent + StringDecryptor.decrypt("") + this.showPercent + StringDecryptor.decrypt("") + this.preload + StringDecryptor.decrypt("") + this.delayMillis + StringDecryptor.decrypt("") + this.layout + StringDecryptor.decrypt("") + this.configHash + '\'' + StringDecryptor.decrypt("") + this.enabled + '}';
    }
}
