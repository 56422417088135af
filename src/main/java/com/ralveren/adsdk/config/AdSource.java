package com.ralveren.adsdk.config;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.policy.AdRule;

import java.util.List;

public class AdSource extends AdRule {
    public static final String SOURCE_NAME = StringDecryptor.decrypt("");
    private String appKey;
    private String adType;
    private String unitId;
    private String source;
    private boolean preload;
    private long cacheMillis;
    private long timeoutMillis;
    private int priority;
    private long refreshIntervalMillis;
    private boolean autoRefresh;
    private String extra;
    private String template;
    private double ecpm;
    private String layout;
    private boolean clickable;
    private List<String> clickViews;
    private int maxCount;
    private int floorPrice;
    private int percent = 100;
    private long loadTimeoutMillis = 30000L;
    private long delayMillis = 0L;
    private boolean useCache = false;

    @Override
    public String getName() {
        return SOURCE_NAME;
    }

    public String initDefaults() {
        return this.appKey;
    }

    public void setAppKey(String str) {
        this.appKey = str;
    }

    public String getAdType2() {
        return this.adType;
    }

    public void setAdType(String str) {
        this.adType = str;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public void setUnitId(String str) {
        this.unitId = str;
    }

    public int getWeight() {
        return this.percent;
    }

    public void setWeight(int i) {
        this.percent = i;
    }

    public String getSourceUrl() {
        return this.source;
    }

    public void setSourceUrl(String str) {
        this.source = str;
    }

    public boolean isEnabled2() {
        return this.preload;
    }

    public void setSourceEnabled(boolean z) {
        this.preload = z;
    }

    public long getTimeoutMs() {
        return this.loadTimeoutMillis;
    }

    public void setTimeoutMs(long j) {
        this.loadTimeoutMillis = j;
    }

    public long getStartTime() {
        return this.cacheMillis;
    }

    public void setStartTime(long j) {
        this.cacheMillis = j;
    }

    @Override
    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    @Override
    public void setTimeoutMillis(long j) {
        this.timeoutMillis = j;
    }

    public long getLastUpdate() {
        return this.delayMillis;
    }

    public void setLastUpdate(long j) {
        this.delayMillis = j;
    }

    public int getRank() {
        return this.priority;
    }

    public void setRank(int i) {
        this.priority = i;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setSticky(boolean z) {
        this.useCache = z;
    }

    public long getLoadTimeout() {
        return this.refreshIntervalMillis;
    }

    public void setLoadTime(long j) {
        this.refreshIntervalMillis = j;
    }

    public boolean isPaused() {
        return this.autoRefresh;
    }

    public void setPaused(boolean z) {
        this.autoRefresh = z;
    }

    public String getRemoteKey() {
        return this.extra;
    }

    public void setRemoteKey(String str) {
        this.extra = str;
    }

    public String getFallbackId() {
        return this.template;
    }

    public void setFallbackId(String str) {
        this.template = str;
    }

    public double getRatio() {
        return this.ecpm;
    }

    public void setRatio(double d) {
        this.ecpm = d;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setRegion(String str) {
        this.layout = str;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setTested(boolean z) {
        this.clickable = z;
    }

    public List<String> getTags() {
        return this.clickViews;
    }

    public void setTags(List<String> list) {
        this.clickViews = list;
    }

    // Bid floor in cents; no config sets one, so 0 (no floor).
    public int getFloorPrice() {
        return floorPrice;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setMaxCount(int i) {
        this.maxCount = i;
    }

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

    public boolean isSourceUrlOne() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.source);
    }

    public boolean isSourceUrlTwo() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.source);
    }

    public boolean isSourceUrlThree() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.source);
    }

    public boolean isSourceUrlFour() {
        return TextUtils.equals(StringDecryptor.decrypt(""), this.source);
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + this.appKey + '\'' + StringDecryptor.decrypt("") + this.adType + '\'' + StringDecryptor.decrypt("") + this.unitId + '\'' + StringDecryptor.decrypt("") + this.percent + StringDecryptor.decrypt("") + this.source + '\'' + StringDecryptor.decrypt("") + this.priority + '\'' + StringDecryptor.decrypt("") + this.autoRefresh + '\'' + '}';
    }
}
