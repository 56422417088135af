/*
 * Declares a contract that turns a configuration string, passed to every method as json, into
 * typed ad settings: an AdConfig, several config-package objects, string maps and a list of
 * AppCredentials. loadAds is the only method that returns nothing; it takes an AdRule and reports
 * through an AdDataListener instead. The interface also holds a large set of String constants,
 * each produced by StringDecryptor.decrypt when the interface is first initialized. They are then
 * fixed and shared by every implementation. The interface itself imposes no call order.
 */
package com.ralveren.adsdk.config2;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.config.AdConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.config.ClickInfo;
import com.ralveren.adsdk.config.ConversionInfo;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.config.ImpressionInfo;
import com.ralveren.adsdk.config.StrategyInfo;
import com.ralveren.adsdk.config.TimeInfo;
import com.ralveren.adsdk.config.ViewInfo;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.policy.AdRule;

import java.util.List;
import java.util.Map;

/**
 * 广告配置服务
 */
public interface AdConfigService {
    /**
     * Interface fields are implicitly public static final, so this constant and each one below is
     * computed once, at interface initialization. An exception thrown by decrypt at that point
     * would make the whole interface fail to initialize.
     */
    String KEY_AD_CONFIG = StringDecryptor.decrypt("");

    String KEY_SLOT_IDS = StringDecryptor.decrypt("");

    String KEY_NETWORK_PARAMS = StringDecryptor.decrypt("");

    String KEY_FLAGS = StringDecryptor.decrypt("");

    String KEY_AD_ITEMS = StringDecryptor.decrypt("");

    /**
     * The numbered constants differ in name only by a sequence number. Each value comes solely
     * from its decrypt argument, so renaming or renumbering a constant does not change the string
     * it holds.
     */
    String CONFIG_KEY_06 = StringDecryptor.decrypt("");

    String CONFIG_KEY_07 = StringDecryptor.decrypt("");

    String CONFIG_KEY_08 = StringDecryptor.decrypt("");

    String CONFIG_KEY_09 = StringDecryptor.decrypt("");

    String CONFIG_KEY_10 = StringDecryptor.decrypt("");

    String CONFIG_KEY_11 = StringDecryptor.decrypt("");

    String CONFIG_KEY_12 = StringDecryptor.decrypt("");

    String CONFIG_KEY_13 = StringDecryptor.decrypt("");

    String CONFIG_KEY_14 = StringDecryptor.decrypt("");

    String CONFIG_KEY_15 = StringDecryptor.decrypt("");

    String CONFIG_KEY_16 = StringDecryptor.decrypt("");

    String CONFIG_KEY_17 = StringDecryptor.decrypt("");

    String CONFIG_KEY_18 = StringDecryptor.decrypt("");

    String CONFIG_KEY_19 = StringDecryptor.decrypt("");

    String CONFIG_KEY_20 = StringDecryptor.decrypt("");

    String CONFIG_KEY_21 = StringDecryptor.decrypt("");

    String CONFIG_KEY_22 = StringDecryptor.decrypt("");

    String CONFIG_KEY_23 = StringDecryptor.decrypt("");

    String CONFIG_KEY_24 = StringDecryptor.decrypt("");

    String CONFIG_KEY_25 = StringDecryptor.decrypt("");

    String CONFIG_KEY_26 = StringDecryptor.decrypt("");

    String CONFIG_KEY_27 = StringDecryptor.decrypt("");

    String CONFIG_KEY_28 = StringDecryptor.decrypt("");

    String CONFIG_KEY_29 = StringDecryptor.decrypt("");

    String CONFIG_KEY_30 = StringDecryptor.decrypt("");

    String CONFIG_KEY_31 = StringDecryptor.decrypt("");

    String CONFIG_KEY_32 = StringDecryptor.decrypt("");

    String CONFIG_KEY_33 = StringDecryptor.decrypt("");

    String CONFIG_KEY_34 = StringDecryptor.decrypt("");

    String CONFIG_KEY_35 = StringDecryptor.decrypt("");

    String CONFIG_KEY_36 = StringDecryptor.decrypt("");

    String CONFIG_KEY_37 = StringDecryptor.decrypt("");

    String CONFIG_KEY_38 = StringDecryptor.decrypt("");

    String CONFIG_KEY_39 = StringDecryptor.decrypt("");

    String CONFIG_KEY_40 = StringDecryptor.decrypt("");

    String CONFIG_KEY_41 = StringDecryptor.decrypt("");

    String CONFIG_KEY_42 = StringDecryptor.decrypt("");

    String CONFIG_KEY_43 = StringDecryptor.decrypt("");

    String CONFIG_KEY_44 = StringDecryptor.decrypt("");

    String CONFIG_KEY_45 = StringDecryptor.decrypt("");

    String CONFIG_KEY_46 = StringDecryptor.decrypt("");

    String CONFIG_KEY_47 = StringDecryptor.decrypt("");

    String CONFIG_KEY_48 = StringDecryptor.decrypt("");

    String CONFIG_KEY_49 = StringDecryptor.decrypt("");

    String CONFIG_KEY_50 = StringDecryptor.decrypt("");

    String CONFIG_KEY_51 = StringDecryptor.decrypt("");

    String CONFIG_KEY_52 = StringDecryptor.decrypt("");

    String CONFIG_KEY_53 = StringDecryptor.decrypt("");

    String CONFIG_KEY_54 = StringDecryptor.decrypt("");

    String CONFIG_KEY_55 = StringDecryptor.decrypt("");

    String CONFIG_KEY_56 = StringDecryptor.decrypt("");

    String CONFIG_KEY_57 = StringDecryptor.decrypt("");

    String CONFIG_KEY_58 = StringDecryptor.decrypt("");

    String CONFIG_KEY_59 = StringDecryptor.decrypt("");

    String CONFIG_KEY_60 = StringDecryptor.decrypt("");

    String CONFIG_KEY_61 = StringDecryptor.decrypt("");

    String CONFIG_KEY_62 = StringDecryptor.decrypt("");

    String CONFIG_KEY_63 = StringDecryptor.decrypt("");

    String CONFIG_KEY_64 = StringDecryptor.decrypt("");

    String CONFIG_KEY_65 = StringDecryptor.decrypt("");

    String CONFIG_KEY_66 = StringDecryptor.decrypt("");

    String CONFIG_KEY_67 = StringDecryptor.decrypt("");

    String CONFIG_KEY_68 = StringDecryptor.decrypt("");

    String CONFIG_KEY_69 = StringDecryptor.decrypt("");

    String CONFIG_KEY_70 = StringDecryptor.decrypt("");

    String CONFIG_KEY_71 = StringDecryptor.decrypt("");

    String CONFIG_KEY_72 = StringDecryptor.decrypt("");

    String CONFIG_KEY_73 = StringDecryptor.decrypt("");

    String CONFIG_KEY_74 = StringDecryptor.decrypt("");

    String CONFIG_KEY_75 = StringDecryptor.decrypt("");

    String CONFIG_KEY_76 = StringDecryptor.decrypt("");

    String CONFIG_KEY_77 = StringDecryptor.decrypt("");

    String CONFIG_KEY_78 = StringDecryptor.decrypt("");

    String CONFIG_KEY_79 = StringDecryptor.decrypt("");

    String CONFIG_KEY_80 = StringDecryptor.decrypt("");

    String CONFIG_KEY_81 = StringDecryptor.decrypt("");

    String CONFIG_KEY_82 = StringDecryptor.decrypt("");

    String CONFIG_KEY_83 = StringDecryptor.decrypt("");

    String CONFIG_KEY_84 = StringDecryptor.decrypt("");

    String CONFIG_KEY_85 = StringDecryptor.decrypt("");

    /**
     * Returns an AdConfig for the given json; the behaviour on null or malformed input is left to
     * the implementation.
     */
    AdConfig loadAdConfig(String json);

    /**
     * Results arrive through listener rather than a return value, so a caller cannot rely on
     * having data when this call returns. The rule is passed in alongside the json.
     */
    void loadAds(String json, AdRule rule, AdDataListener listener);

    /**
     * getParams and getExtras share the same Map<String, String> return type, so the compiler
     * cannot catch a caller using one in place of the other.
     */
    Map<String, String> getParams(String json);

    /**
     * Each getter from here through getBidConfig returns one config-package type. The declared
     * return type, not the method name, is what a caller receives; for example, getBannerConfig
     * yields an ImpressionInfo and getVideoConfig yields a TimeInfo.
     */
    ImpressionInfo getBannerConfig(String json);

    ClickInfo getInterstitialConfig(String json);

    StrategyInfo getNativeConfig(String json);

    ViewInfo getSplashConfig(String json);

    ConversionInfo getRewardConfig(String json);

    TimeInfo getVideoConfig(String json);

    AdSlot getPlacementConfig(String json);

    FlagSet getBidConfig(String json);

    Map<String, String> getExtras(String json);

    /**
     * Returns a List of AppCredentials; whether no items gives an empty list or null is decided by
     * the implementation.
     */
    List<AppCredentials> getItemList(String json);
}
