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
    private String mode;
    private int maxCount;
    private boolean autoRefresh;
    private long refreshIntervalMillis;
    private boolean parallel;
    private boolean useCache;
    private String layout;
    private boolean clickable;
    private String extra;
    private int loadPercent = 100;
    private int showPercent = 100;
    private boolean enabled = true;
    private long cacheExpiryMillis = 300000L;
    private int retryCount = 2;

    public String getName() {
        return this.name;
    }

    public void setSlotId(String str) {
        this.name = str;
    }

    public String getType() {
        return this.type;
    }

    public void setPlacement(String str) {
        this.type = str;
    }

    public List<AdSource> getSources() {
        return this.adSources;
    }

    public void setSources(List<AdSource> list) {
        this.adSources = list;
        applyNameToSources();
    }

    // Hands this slot's name to each of its sources.
    private void applyNameToSources() {
        if (this.adSources == null || this.adSources.isEmpty()) {
            return;
        }
        for (AdSource adSource : this.adSources) {
            if (adSource != null) {
                adSource.setAppKey(this.name);
            }
        }
    }

    public int getLoadPercent() {
        return this.loadPercent;
    }

    public void setDailyLimit(int i) {
        this.loadPercent = i;
    }

    public int getShowPercent() {
        return this.showPercent;
    }

    public void setHourlyLimit(int i) {
        this.showPercent = i;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setPreload(boolean z) {
        this.preload = z;
    }

    public long getDelayMillis() {
        return this.delayMillis;
    }

    public void setDelay(long j) {
        this.delayMillis = j;
    }

    public String getChannel() {
        return this.mode;
    }

    public void setChannel(String str) {
        this.mode = str;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setActive(boolean z) {
        this.enabled = z;
    }

    public int getPriority() {
        return this.maxCount;
    }

    public void setPriority(int i) {
        this.maxCount = i;
    }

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

    public void setAutoRefresh(boolean z) {
        this.autoRefresh = z;
    }

    public long getRefreshIntervalMillis() {
        return this.refreshIntervalMillis;
    }

    public void setTimeoutMs(long j) {
        this.refreshIntervalMillis = j;
    }

    public boolean isParallel() {
        return this.parallel;
    }

    public void setBidding(boolean z) {
        this.parallel = z;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setCacheable(boolean z) {
        this.useCache = z;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setFormat(String str) {
        this.layout = str;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setVisible(boolean z) {
        this.clickable = z;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setLabel(String str) {
        this.extra = str;
    }

    public long getCacheExpiryMillis() {
        return this.cacheExpiryMillis;
    }

    public void setExpireTime(long j) {
        this.cacheExpiryMillis = j;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.name + '\'' + StringDecryptor.decrypt("") + this.type + '\'' + StringDecryptor.decrypt("") + this.adSources + StringDecryptor.decrypt("") + this.loadPercent + StringDecryptor.decrypt("") + this.showPercent + StringDecryptor.decrypt("") + this.preload + StringDecryptor.decrypt("") + this.delayMillis + StringDecryptor.decrypt("") + this.layout + StringDecryptor.decrypt("") + this.mode + '\'' + StringDecryptor.decrypt("") + this.enabled + '}';
    }
}
