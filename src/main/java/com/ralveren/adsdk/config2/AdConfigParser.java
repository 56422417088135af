package com.ralveren.adsdk.config2;

import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.config.AdConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.config.ClickInfo;
import com.ralveren.adsdk.config.ConversionInfo;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.config.ImpressionInfo;
import com.ralveren.adsdk.config.StrategyInfo;
import com.ralveren.adsdk.config.TimeInfo;
import com.ralveren.adsdk.config.ViewInfo;
import com.ralveren.adsdk.display.CipherUtil;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigParser implements AdConfigService {

    // Returns the input as JSON text; input that is neither an object nor an array goes through CipherUtil.
    private String normalizeJson(String json) {
        JSONObject jSONObject = null;
        try {
            JSONObject jSONObject2 = new JSONObject(json);
            jSONObject = jSONObject2;
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        if (jSONObject != null) {
            return jSONObject.toString();
        }
        JSONArray jSONArray = null;
        try {
            JSONArray jSONArray2 = new JSONArray(json);
            jSONArray = jSONArray2;
        } catch (Exception e2) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        return jSONArray != null ? jSONArray.toString() : CipherUtil.decrypt(StringDecryptor.decrypt(""), json);
    }

    @Override
    public AdConfig loadAdConfig(String adInfo) {
        return buildAdConfig(normalizeJson(adInfo));
    }

    private AdConfig buildAdConfig(String adInfo) {
        AdConfig adConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(adInfo);
            Map<String, String> params = jSONObject.has(StringDecryptor.decrypt("")) ? getParams(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            ImpressionInfo bannerConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildBaseConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            ClickInfo interstitialConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildPosConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            StrategyInfo nativeConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildUrlConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            ViewInfo splashConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildPopupConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            ConversionInfo rewardConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildSplashConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            TimeInfo videoConfig = jSONObject.has(StringDecryptor.decrypt("")) ? buildTimeConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            List<AdSlot> placements = jSONObject.has(StringDecryptor.decrypt("")) ? parseItemList(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            FlagSet bidConfig = jSONObject.has(StringDecryptor.decrypt("")) ? getBidConfig(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            Map<String, String> extras = jSONObject.has(StringDecryptor.decrypt("")) ? getExtras(jSONObject.getString(StringDecryptor.decrypt(""))) : null;
            if (placements != null || bannerConfig != null || params != null || bidConfig != null || extras != null || interstitialConfig != null || nativeConfig != null || splashConfig != null || rewardConfig != null || videoConfig != null) {
                adConfig = new AdConfig();
                adConfig.setSlots(placements);
                adConfig.setImpressionInfo(bannerConfig);
                adConfig.setExtras(params);
                adConfig.setFlags(bidConfig);
                adConfig.setHeaders(extras);
                adConfig.setClickInfo(interstitialConfig);
                adConfig.setStrategyInfo(nativeConfig);
                adConfig.setViewInfo(splashConfig);
                adConfig.setConversionInfo(rewardConfig);
                adConfig.setTimeInfo(videoConfig);
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return adConfig;
    }

    @Override
    public Map<String, String> getParams(String paramInfo) {
        Map<String, String> params = null;
        try {
            JSONObject jSONObject = new JSONObject(normalizeJson(paramInfo));
            params = new HashMap<>();
            Iterator<String> iterator = jSONObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                String value = jSONObject.getString(next);
                if (!TextUtils.isEmpty(next) && !TextUtils.isEmpty(value)) {
                    params.put(next, value);
                }
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return params;
    }

    private void applyBaseSettings(AdRule baseInfo, JSONObject sourceJson) {
        boolean z = true;
        if (baseInfo != null) {
            try {
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setEnabled(sourceJson.getInt(StringDecryptor.decrypt("")) == 1);
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setShowIntervalMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setRetryIntervalMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setMaxDailyCount(sourceJson.getInt(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setNetworkThreshold(sourceJson.getInt(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setCooldownMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setOrientation(sourceJson.getInt(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setTimeoutMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setDeadlineMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    if (sourceJson.getInt(StringDecryptor.decrypt("")) != 1) {
                        z = false;
                    }
                    baseInfo.setActive(z);
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setDeepLinkUrl(sourceJson.getString(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setFallbackUrl(sourceJson.getString(StringDecryptor.decrypt("")));
                }
                if (sourceJson.has(StringDecryptor.decrypt(""))) {
                    baseInfo.setCacheExpiryMillis(sourceJson.getLong(StringDecryptor.decrypt("")));
                }
                applySettingLists(baseInfo, sourceJson);
            } catch (Exception e) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
    }

    @Override
    public ImpressionInfo getBannerConfig(String bannerInfo) {
        return buildBaseConfig(normalizeJson(bannerInfo));
    }

    private ImpressionInfo buildBaseConfig(String bannerInfo) {
        ImpressionInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(bannerInfo);
            baseConfig = new ImpressionInfo();
            applyBaseSettings(baseConfig, jSONObject);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    @Override
    public ClickInfo getInterstitialConfig(String mInterstitialInfo) {
        return buildPosConfig(normalizeJson(mInterstitialInfo));
    }

    private ClickInfo buildPosConfig(String mInterstitialInfo) {
        ClickInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(mInterstitialInfo);
            baseConfig = new ClickInfo();
            applyBaseSettings(baseConfig, jSONObject);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    @Override
    public StrategyInfo getNativeConfig(String mCacheInfo) {
        return buildUrlConfig(normalizeJson(mCacheInfo));
    }

    private StrategyInfo buildUrlConfig(String mCacheInfo) {
        StrategyInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(mCacheInfo);
            baseConfig = new StrategyInfo();
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                baseConfig.setChannels(parseStringList(jSONObject.getString(StringDecryptor.decrypt(""))));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                baseConfig.setRandomOrder(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            applyBaseSettings(baseConfig, jSONObject);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    @Override
    public ViewInfo getSplashConfig(String mRewardInfo) {
        return buildPopupConfig(normalizeJson(mRewardInfo));
    }

    private ViewInfo buildPopupConfig(String mRewardInfo) {
        ViewInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(mRewardInfo);
            baseConfig = new ViewInfo();
            applyBaseSettings(baseConfig, jSONObject);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    @Override
    public ConversionInfo getRewardConfig(String mSplashInfo) {
        return buildSplashConfig(normalizeJson(mSplashInfo));
    }

    private ConversionInfo buildSplashConfig(String mSplashInfo) {
        ConversionInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(mSplashInfo);
            baseConfig = new ConversionInfo();
            applyBaseSettings(baseConfig, jSONObject);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    @Override
    public TimeInfo getVideoConfig(String mVideoInfo) {
        return buildTimeConfig(normalizeJson(mVideoInfo));
    }

    private TimeInfo buildTimeConfig(String mVideoInfo) {
        TimeInfo baseConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(mVideoInfo);
            baseConfig = new TimeInfo();
            applyBaseSettings(baseConfig, jSONObject);
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                baseConfig.setDuration(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return baseConfig;
    }

    private List<String> parseStringList(String mArrayInfo) {
        List<String> arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(mArrayInfo);
            if (jSONArray == null || jSONArray.length() <= 0) {
                return null;
            }
            arrayList = new ArrayList<>(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                if (!TextUtils.isEmpty(string)) {
                    arrayList.add(string);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    private void applySettingLists(AdRule rule, JSONObject settingJson) {
        try {
            if (settingJson.has(StringDecryptor.decrypt(""))) {
                JSONArray jSONArray = settingJson.getJSONArray(StringDecryptor.decrypt(""));
                if (jSONArray != null && jSONArray.length() > 0) {
                    List<String> arrayList = new ArrayList<>(jSONArray.length());
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String string = jSONArray.getString(i);
                        if (!TextUtils.isEmpty(string)) {
                            arrayList.add(string);
                        }
                    }
                    rule.setAllowedPackages(arrayList);
                }
            }
            if (settingJson.has(StringDecryptor.decrypt(""))) {
                JSONArray jSONArray2 = settingJson.getJSONArray(StringDecryptor.decrypt(""));
                if (jSONArray2 != null && jSONArray2.length() > 0) {
                    List<String> arrayList2 = new ArrayList<>(jSONArray2.length());
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        String string2 = jSONArray2.getString(i2);
                        if (!TextUtils.isEmpty(string2)) {
                            arrayList2.add(string2);
                        }
                    }
                    rule.setBlockedPackages(arrayList2);
                }
            }
            if (settingJson.has(StringDecryptor.decrypt(""))) {
                JSONArray jSONArray3 = settingJson.getJSONArray(StringDecryptor.decrypt(""));
                if (jSONArray3 != null && jSONArray3.length() > 0) {
                    List<String> arrayList3 = new ArrayList<>(jSONArray3.length());
                    for (int i3 = 0; i3 < jSONArray3.length(); i3++) {
                        String string3 = jSONArray3.getString(i3);
                        if (!TextUtils.isEmpty(string3)) {
                            arrayList3.add(string3);
                        }
                    }
                    rule.setAllowedActivities(arrayList3);
                }
            }
            if (settingJson.has(StringDecryptor.decrypt(""))) {
                JSONArray jSONArray4 = settingJson.getJSONArray(StringDecryptor.decrypt(""));
                if (jSONArray4 != null && jSONArray4.length() > 0) {
                    List<String> arrayList4 = new ArrayList<>(jSONArray4.length());
                    for (int i4 = 0; i4 < jSONArray4.length(); i4++) {
                        String string4 = jSONArray4.getString(i4);
                        if (!TextUtils.isEmpty(string4)) {
                            arrayList4.add(string4);
                        }
                    }
                    rule.setBlockedActivities(arrayList4);
                }
            }
            if (settingJson.has(StringDecryptor.decrypt(""))) {
                rule.setDisplayPercent(settingJson.getInt(StringDecryptor.decrypt("")));
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }

    private List<AdSlot> parseItemList(String mArrayInfo) {
        List<AdSlot> arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(mArrayInfo);
            int length = jSONArray.length();
            if (length > 0) {
                arrayList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    arrayList.add(getPlacementConfig(jSONArray.getString(i)));
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return arrayList;
    }

    @Override
    public AdSlot getPlacementConfig(String mItemInfo) {
        AdSlot placementConfig = null;
        try {
            String normalizeJson = normalizeJson(mItemInfo);
            JSONObject jSONObject = new JSONObject(normalizeJson);
            placementConfig = new AdSlot();
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setSlotId(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setPlacement(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setDailyLimit(jSONObject.optInt(StringDecryptor.decrypt(""), placementConfig.getLoadPercent()));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setHourlyLimit(jSONObject.optInt(StringDecryptor.decrypt(""), placementConfig.getShowPercent()));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setSources(parseItemArray(jSONObject.getString(StringDecryptor.decrypt(""))));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setActive(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setExpireTime(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setVisible(jSONObject.getBoolean(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setPriority(jSONObject.getInt(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setPreload(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setDelay(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setAutoRefresh(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setCacheable(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setFormat(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setBidding(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setLabel(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setTimeoutMs(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                placementConfig.setRetryCount(jSONObject.getInt(StringDecryptor.decrypt("")));
            }
            placementConfig.setChannel(ContextUtils.hashString(normalizeJson.trim()));
            sortItems(placementConfig);
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return placementConfig;
    }

    // Orders sources by rank: descending for a positive priority, ascending for a negative one.
    private void sortItems(AdSlot result) {
        if (result != null) {
            int priority = result.getPriority();
            List<AdSource> sources = result.getSources();
            if (priority != 0 && sources != null && !sources.isEmpty()) {
                if (priority > 0) {
                    Collections.sort(sources, new Comparator<AdSource>() {
                        @Override
                        public int compare(AdSource result1, AdSource result2) {
                            return compareRank(result1, result2);
                        }

                        public int compareRank(AdSource result1, AdSource result2) {
                            if (result1 == null || result2 == null) {
                                return 0;
                            }
                            return result2.getRank() - result1.getRank();
                        }
                    });
                } else {
                    Collections.sort(sources, new Comparator<AdSource>() {
                        @Override
                        public int compare(AdSource result1, AdSource result2) {
                            return compareRank(result1, result2);
                        }

                        public int compareRank(AdSource result1, AdSource result2) {
                            if (result1 == null || result2 == null) {
                                return 0;
                            }
                            return result1.getRank() - result2.getRank();
                        }
                    });
                }
            }
        }
    }

    private List<AdSource> parseItemArray(String mArrayInfo) {
        List<AdSource> arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(mArrayInfo);
            int length = jSONArray.length();
            if (length <= 0) {
                return null;
            }
            arrayList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                arrayList.add(buildItem(jSONArray.getString(i)));
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    private AdSource buildItem(String mInfo) {
        AdSource item = null;
        try {
            JSONObject jSONObject = new JSONObject(mInfo);
            item = new AdSource();
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setAdType(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                String string = jSONObject.getString(StringDecryptor.decrypt(""));
                item.setUnitId(string != null ? string.trim() : string);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setWeight(jSONObject.getInt(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setSourceUrl(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setSourceEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setTimeoutMs(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setStartTime(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setTimeoutMillis(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setLastUpdate(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setRank(jSONObject.getInt(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setSticky(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setLoadTime(jSONObject.getLong(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setPaused(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setRemoteKey(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setFallbackId(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setRatio(jSONObject.getDouble(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setRegion(jSONObject.getString(StringDecryptor.decrypt("")));
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setTested(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                item.setMaxCount(jSONObject.getInt(StringDecryptor.decrypt("")));
            }
            applyItemStringList(item, jSONObject);
            applySettingLists(item, jSONObject);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return item;
    }

    private void applyItemStringList(AdSource item, JSONObject mItemInfo) {
        try {
            if (mItemInfo.has(StringDecryptor.decrypt(""))) {
                JSONArray jSONArray = mItemInfo.getJSONArray(StringDecryptor.decrypt(""));
                if (jSONArray != null && jSONArray.length() > 0) {
                    List<String> arrayList = new ArrayList<>(jSONArray.length());
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String string = jSONArray.getString(i);
                        if (!TextUtils.isEmpty(string)) {
                            arrayList.add(string);
                        }
                    }
                    item.setTags(arrayList);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public FlagSet getBidConfig(String mBidInfo) {
        FlagSet bidConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(normalizeJson(mBidInfo));
            bidConfig = new FlagSet();
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setBannerEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setInterstitialEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setRewardEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setNativeEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setVideoEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setSplashEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setOfflineEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setDebugEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
            if (jSONObject.has(StringDecryptor.decrypt(""))) {
                bidConfig.setTestEnabled(jSONObject.getInt(StringDecryptor.decrypt("")) == 1);
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return bidConfig;
    }

    @Override
    public Map<String, String> getExtras(String mInfo) {
        Map<String, String> extras = null;
        try {
            JSONObject jSONObject = new JSONObject(normalizeJson(mInfo));
            extras = new HashMap<>();
            Iterator<String> iterator = jSONObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                String value = jSONObject.getString(next);
                if (!TextUtils.isEmpty(next) && !TextUtils.isEmpty(value)) {
                    extras.put(next, value);
                }
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return extras;
    }

    @Override
    public List<AppCredentials> getItemList(String mAppInfo) {
        String normalizeJson = normalizeJson(mAppInfo);
        List<AppCredentials> items = null;
        try {
            AppCredentials parseAppInfo = parseAppInfo(new JSONObject(normalizeJson));
            List<AppCredentials> arrayList = new ArrayList<>(1);
            arrayList.add(parseAppInfo);
            items = arrayList;
        } catch (Exception e) {
        }
        if (items == null || items.isEmpty()) {
            try {
                JSONArray jSONArray = new JSONArray(normalizeJson);
                int length = jSONArray.length();
                if (length > 0) {
                    items = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        AppCredentials item = parseAppInfo(jSONArray.getJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            } catch (Exception e2) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e2);
            }
        }
        return items;
    }

    private AppCredentials parseAppInfo(JSONObject mInfo) {
        AppCredentials appInfo = null;
        if (mInfo != null) {
            try {
                appInfo = new AppCredentials();
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setAppId(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setAppSecret(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setChannel(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setVersion(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setPackageName(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setDeviceId(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setUserId(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setSessionId(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setToken(mInfo.getString(StringDecryptor.decrypt("")));
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setDebug(mInfo.getInt(StringDecryptor.decrypt("")) == 1);
                }
                if (mInfo.has(StringDecryptor.decrypt(""))) {
                    appInfo.setRegion(mInfo.getString(StringDecryptor.decrypt("")));
                }
            } catch (Exception e) {
                Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
        }
        return appInfo;
    }

    @Override
    public void loadAds(String data, AdRule rule, AdDataListener listener) {
        String normalizeJson = normalizeJson(data);
        try {
            JSONObject jSONObject = new JSONObject(normalizeJson);
            applyBaseSettings(rule, jSONObject);
            if (listener != null) {
                listener.onAdDataReady(rule, jSONObject);
            }
        } catch (Exception e) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
    }
}
