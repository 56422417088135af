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

    public String getAdType() {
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

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int i) {
        this.percent = i;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public boolean isPreload() {
        return this.preload;
    }

    public void setPreload(boolean z) {
        this.preload = z;
    }

    public long getLoadTimeoutMillis() {
        return this.loadTimeoutMillis;
    }

    public void setLoadTimeoutMillis(long j) {
        this.loadTimeoutMillis = j;
    }

    public long getCacheMillis() {
        return this.cacheMillis;
    }

    public void setCacheMillis(long j) {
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

    public long getDelayMillis() {
        return this.delayMillis;
    }

    public void setDelayMillis(long j) {
        this.delayMillis = j;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int i) {
        this.priority = i;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public void setUseCache(boolean z) {
        this.useCache = z;
    }

    public long getRefreshIntervalMillis() {
        return this.refreshIntervalMillis;
    }

    public void setRefreshIntervalMillis(long j) {
        this.refreshIntervalMillis = j;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean z) {
        this.autoRefresh = z;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public String getTemplate() {
        return this.template;
    }

    public void setTemplate(String str) {
        this.template = str;
    }

    public double getEcpm() {
        return this.ecpm;
    }

    public void setEcpm(double d) {
        this.ecpm = d;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setLayout(String str) {
        this.layout = str;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean z) {
        this.clickable = z;
    }

    public List<String> getClickViews() {
        return this.clickViews;
    }

    public void setClickViews(List<String> list) {
        this.clickViews = list;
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
