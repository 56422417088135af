package com.bravotix.news;

import com.ralveren.adsdk.policy.AdRule;

import java.util.ArrayList;
import java.util.List;

// 资讯的rule 配置参数
public class NewsConfig extends AdRule {
    protected static final int[] DEFAULT_VALID_HOURS = new int[]{8, 3};
    private String apiHost = "http://api.newsfeed.example";
    private long alertDelay = 3000;
    private List<String> pinnedIds = new ArrayList();
    private String pageAdName = "";
    private String appName = "SNEWS";
    private String loadingNativeName = "";
    private String interstitialName = "";
    private String bannerName = "";
    private long refreshInterval = 3600000 / 6;
    private int requestLimit = 30;
    private String secondaryHost = "";
    private long successRefreshInterval = 3600000;
    private int[] validHours = DEFAULT_VALID_HOURS;

    @Override
    public String getConfigKey() {
        return "ibnconfig";
    }

    public String getApiHost() {
        return this.apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getSecondaryHost() {
        return this.secondaryHost;
    }

    public void setSecondaryHost(String secondaryHost) {
        this.secondaryHost = secondaryHost;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getRefreshInterval() {
        return this.refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public long getSuccessRefreshInterval() {
        return this.successRefreshInterval;
    }

    public void setSuccessRefreshInterval(long successRefreshInterval) {
        this.successRefreshInterval = successRefreshInterval;
    }

    public int getRequestLimit() {
        return this.requestLimit;
    }

    public void setRequestLimit(int requestLimit) {
        this.requestLimit = requestLimit;
    }

    public boolean isPinned(String id) {
        return this.pinnedIds.contains(id);
    }

    public void addPinnedId(String id) {
        this.pinnedIds.add(id);
    }

    public String getLoadingNativeName() {
        return this.loadingNativeName;
    }

    public void setLoadingNativeName(String loadingNativeName) {
        this.loadingNativeName = loadingNativeName;
    }

    public String getInterstitialName() {
        return this.interstitialName;
    }

    public void setInterstitialName(String interstitialName) {
        this.interstitialName = interstitialName;
    }

    public String getBannerName() {
        return this.bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getPageAdName() {
        return this.pageAdName;
    }

    public void setPageAdName(String pageAdName) {
        this.pageAdName = pageAdName;
    }

    public int[] getValidHours() {
        return this.validHours;
    }

    public void setValidHours(int[] validHours) {
        this.validHours = validHours;
    }

    public long getAlertDelay() {
        return this.alertDelay;
    }

    public void setAlertDelay(long alertDelay) {
        this.alertDelay = alertDelay;
    }

    @Override
    public void resetDefaults() {
        super.resetDefaults();
        this.apiHost = "http://api.newsfeed.example";
        this.secondaryHost = "";
        this.appName = "SNEWS";
        this.refreshInterval = 600000;
        this.successRefreshInterval = 3600000;
        this.requestLimit = 30;
        this.pinnedIds.clear();
        this.loadingNativeName = "";
        this.interstitialName = "";
        this.bannerName = "";
        this.pageAdName = "";
        this.validHours = DEFAULT_VALID_HOURS;
        this.alertDelay = 3000;
    }
}
