/*
 * Holds the settings for one ad source inside a slot: network type, unit id, format, weight,
 * timing, caching and click settings. It extends AdRule and overrides its name and timeout
 * accessors. getName returns one shared constant for every instance, while the owning slot's name
 * lives in slotName and is filled in by AdSlot.setSources. Some accessor names differ from the
 * fields they read, such as getWeight for percent, getRank for priority and getRatio for ecpm, so
 * trace a value by its field. The isAdType and isAdFormat checks compare adType and adFormat with
 * constants from StringDecryptor.
 */
package com.ralveren.adsdk.config;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.policy.AdRule;

import java.util.List;

public class AdSource extends AdRule {
    /**
     * Set once when the class loads; getName returns this same value for every source.
     */
    public static final String SOURCE_NAME = StringDecryptor.decrypt("");
    /**
     * Filled in by AdSlot.setSources from the slot's name; setSlotName can also be called
     * directly.
     */
    private String slotName;
    private String adType;
    private String unitId;
    private String adFormat;
    private boolean preload;
    private long cacheMillis;
    private long timeoutMillis;
    private int priority;
    private long refreshIntervalMillis;
    private boolean autoRefresh;
    private String appKey;
    private String channelId;
    private double ecpm;
    private String layout;
    private boolean clickable;
    private List<String> clickViews;
    private int maxCount;
    private int floorPrice;
    /**
     * Weight in percent, default 100, reached through getWeight and setWeight with no range check.
     */
    private int percent = 100;
    /**
     * The default of 30000 ms is 30 seconds. getTimeoutMs reads this field, which is separate from
     * the timeoutMillis field behind the AdRule override getTimeoutMillis.
     */
    private long loadTimeoutMillis = 30000L;
    private long delayMillis = 0L;
    private boolean useCache = false;

    @Override
    public String getName() {
        return SOURCE_NAME;
    }

    public String getSlotName() {
        return this.slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getAdType() {
        return this.adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getWeight() {
        return this.percent;
    }

    public void setWeight(int percent) {
        this.percent = percent;
    }

    public String getAdFormat() {
        return this.adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public long getTimeoutMs() {
        return this.loadTimeoutMillis;
    }

    public void setTimeoutMs(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    public long getCacheMillis() {
        return this.cacheMillis;
    }

    public void setCacheMillis(long cacheMillis) {
        this.cacheMillis = cacheMillis;
    }

    /**
     * Reads this class's own timeoutMillis, which has no initializer and so is 0 until set. It is
     * not the value getTimeoutMs returns.
     */
    @Override
    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    @Override
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getDelayMillis() {
        return this.delayMillis;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getRank() {
        return this.priority;
    }

    public void setRank(int priority) {
        this.priority = priority;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public long getLoadTimeout() {
        return this.refreshIntervalMillis;
    }

    public void setLoadTimeout(long refreshIntervalMillis) {
        this.refreshIntervalMillis = refreshIntervalMillis;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Stored as a double; returns 0.0 if never set.
     */
    public double getRatio() {
        return this.ecpm;
    }

    public void setRatio(double ecpm) {
        this.ecpm = ecpm;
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

    /**
     * Returns the stored list reference as it is, which is null until setTags is called.
     */
    public List<String> getTags() {
        return this.clickViews;
    }

    public void setTags(List<String> clickViews) {
        this.clickViews = clickViews;
    }

    // Bid floor in cents; no config sets one, so 0 (no floor).
    public int getFloorPrice() {
        return floorPrice;
    }

    /**
     * 0 until set; the setter accepts any int.
     */
    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * TextUtils.equals is null-tolerant, so a null adType never throws. The other isAdType checks
     * work the same way.
     */
    public boolean isAdTypeOne() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeTwo() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeThree() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeFour() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeFive() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeSix() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeSeven() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeEight() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeNine() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeTen() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeEleven() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeTwelve() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeThirteen() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    public boolean isAdTypeFourteen() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adType);
    }

    /**
     * Same null-tolerant comparison, made against adFormat instead of adType; the other isAdFormat
     * checks follow the same pattern.
     */
    public boolean isAdFormatOne() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adFormat);
    }

    public boolean isAdFormatTwo() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adFormat);
    }

    public boolean isAdFormatThree() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adFormat);
    }

    public boolean isAdFormatFour() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.adFormat);
    }

    @Override
    public String toString() {
        // Prints only the slot name, type, unit id, weight, format, priority and autoRefresh; the
        // timing, cache, key and click fields are left out.
        return StringDecryptor.decrypt("") + this.slotName + '\'' + StringDecryptor.decrypt("") + this.adType + '\'' + StringDecryptor.decrypt("") + this.unitId + '\'' + StringDecryptor.decrypt("") + this.percent + StringDecryptor.decrypt("") + this.adFormat + '\'' + StringDecryptor.decrypt("") + this.priority + '\'' + StringDecryptor.decrypt("") + this.autoRefresh + '\'' + '}';
    }
}
