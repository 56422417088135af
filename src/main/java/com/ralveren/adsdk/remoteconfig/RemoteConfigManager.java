/*
 * Serves configuration values by reading a local asset first. Only when that value is empty does
 * it look the key up in Firebase Remote Config: first under two key-plus-suffix variants built
 * from stored preferences, then under the bare key. Refreshing goes through fetchIfStale, which
 * starts a network fetch only when more than 15 minutes have passed since a timestamp kept in
 * preferences, and registers this object as the completion listener. onComplete activates the
 * fetched values on success, so getConfigValue sees new remote data only after a fetch has
 * completed and been activated.
 */
package com.ralveren.adsdk.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.elriro.ads.crypto.StringDecryptor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralveren.adsdk.common.DateFormats;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 远程配置管理器
 */
public class RemoteConfigManager implements OnCompleteListener, ConfigSource{

    /**
     * Used for every preference read and write and for asset reads, for the whole life of this
     * object.
     */
    private Context context;
    /**
     * Stays null if getInstance throws. While it is null, fetchIfStale does nothing and
     * getConfigValue returns only the asset value.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * 构造函数
     */
    public RemoteConfigManager(Context context) {
        this.context = context;
        // An Exception from getInstance is logged here rather than thrown, so construction still
        // completes without a remote instance.
        initRemoteConfig();
    }

    @Override
    public void refresh() {
        // 首先尝试从远程获取最新配置
        fetchIfStale();
    }

    @Override
    public void onComplete(Task task) {
        // A null task is logged and ignored, leaving the active values as they were.
        if (task == null) {
            Logger.error(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")
            );
            return;
        }

        if (task.isSuccessful()) {
            Logger.verboseIfDebug(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("")
            );
            // Activation makes the fetched values visible to getString; without it, getConfigValue
            // would keep reading the previously active set.
            remoteConfig.activateFetched();
        } else {
            // A failed fetch leaves the active values unchanged. The timestamp was already stored
            // when the fetch started, so the next attempt still waits another 15 minutes.
            Logger.error(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + task.getException()
            );
        }
    }

    @Override
    public void fetchIfStale() {
        // 检查远程配置是否需要更新
        initRemoteConfig();
        if (remoteConfig != null) {
            // Locks on the shared instance, so concurrent callers run the check-and-fetch one at a
            // time. The timestamp is written inside the lock, so a second caller sees the new
            // value.
            synchronized (remoteConfig) {
                long now = System.currentTimeMillis();
                long lastFetchTime = ContextUtils.getLongPref(context, StringDecryptor.decrypt(""));
                long deltaTime = now - lastFetchTime;
                // 判断是否需要更新（距离上次更新超过15分钟）
                boolean needFetchOnline = now - lastFetchTime > 900000; //15 mins
                long remainingTime = (900000 - deltaTime);
                // At a delta of exactly 900,000, remainingTime is 0 and needFetchOnline is false.
                // That case takes the else log yet still does not fetch.
                if (remainingTime > 0) {
                    // This changes the shared formatter's time zone for every other user of it.
                    // The remaining milliseconds are shown as a time of day through new
                    // Date(remainingTime), so the output depends on the zone set here.
                    DateFormats.TIME_FORMAT.setTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
                    Logger.verboseIfDebug(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + DateFormats.TIME_FORMAT.format(new Date(remainingTime)));
                } else {
                    Logger.verboseIfDebug(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                }

                // 如果需要更新，则从远程获取最新配置
                if (needFetchOnline) {
                    try {
                        // The argument is the cache expiration in seconds; 900 seconds is 15
                        // minutes, matching the local 900000 ms threshold.
                        remoteConfig.fetch(900L).addOnCompleteListener(this);
                        // The time is recorded when the fetch starts, not when it succeeds. If
                        // fetch throws, this line is skipped, so the next call tries again.
                        ContextUtils.putLongPref(context, StringDecryptor.decrypt(""), System.currentTimeMillis());
                        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    } catch (Exception e) {
                        Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
                    }
                }
            }
        }
    }

    @Override
    public String getConfigValue(String key) {
        // 首先从本地获取配置值
        String value = loadFromAssets(key);
        Logger.verboseIfDebug(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("")+value);
        // With no remote instance, the asset result is returned even if it is null or empty.
        if (TextUtils.isEmpty(value) && null != remoteConfig) {
            String idChannel = loadNormalizedFallback();
            String idAdType = loadNormalizedValue();
            // With key k and suffixes s1 and s2, lookups try k+s1 first, then k+s2, and only if
            // both are empty, k alone.
            String newKey = key + idChannel;
            String newKey2 = key + idAdType;

            Logger.verboseIfDebug( StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + idChannel + StringDecryptor.decrypt("") + idAdType);
            String configValue = remoteConfig.getString(newKey);
            value = remoteConfig.getString(newKey2);

            // newKey取得的值优先于newKey2的值
            if (!TextUtils.isEmpty(configValue)) {
                value = configValue;
            }

            if (TextUtils.isEmpty(value)) {
                // getString returns an empty string for a missing key, so the final result can be
                // empty but is not null here.
                value = remoteConfig.getString(key);
            } else {
                // The log shows the raw stored preference behind whichever suffixed key supplied
                // the value.
                Logger.verboseIfDebug(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + key + StringDecryptor.decrypt("") + (!TextUtils.isEmpty(configValue) ? loadStoredFallback() : loadStoredValue()) + StringDecryptor.decrypt(""));
            }
        }
        return value;
    }

    /**
     * Returns null only when the preference read throws; otherwise the read's own default applies.
     */
    private String loadStoredValue() {
        String value = null;
        try {
            value = ContextUtils.getStringPrefWithDefault(context, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Reads without a default; any exception is swallowed and gives null.
     */
    private String loadStoredFallback() {
        String value = null;
        try {
            value = ContextUtils.getStringPref(context, StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Reads the preference, substitutes a fixed value if it is empty, and strips every match of a
     * regex. It then lowercases the result with the device's default locale and adds a prefix. A
     * bad pattern is caught and replaced by a constant. Because of the default locale, the same
     * stored text can produce different keys on devices with different locales.
     */
    private String loadNormalizedValue() {
        String value = null;
        try {
            value = ContextUtils.getStringPrefWithDefault(context, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(value)) value = StringDecryptor.decrypt("");
        String result;
        try {
            result = value.replaceAll(StringDecryptor.decrypt(""), "");
        } catch (Exception e) {
            result = StringDecryptor.decrypt("");
        }
        return StringDecryptor.decrypt("") + result.toLowerCase(Locale.getDefault());
    }
    /**
     * Follows the same steps as loadNormalizedValue but reads without a default. Its result forms
     * the higher-priority key in getConfigValue.
     */
    private String loadNormalizedFallback() {
        String value = null;
        try {
            value = ContextUtils.getStringPref(context, StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(value)) value = StringDecryptor.decrypt("");
        String result;
        try {
            result = value.replaceAll(StringDecryptor.decrypt(""), "");
        } catch (Exception e) {
            result = StringDecryptor.decrypt("");
        }
        return StringDecryptor.decrypt("") + result.toLowerCase(Locale.getDefault());
    }
    
    /**
     * 初始化远程配置实例
     */
    private void initRemoteConfig() {
        // Not synchronized, so two first calls may both run getInstance. That method hands back
        // the same default instance either time.
        if (remoteConfig == null) {
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
            } catch (Exception e) {
                Logger.error(
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + e + StringDecryptor.decrypt("")
                );
            }
        }
    }
    
    /**
     * 加载本地配置值
     * @param key 配置键
     * @return 配置值
     */
    private String loadFromAssets(String key) {
        // The key is passed straight through; an empty or null result sends getConfigValue down
        // the remote path.
        return ContextUtils.readAssetText(context,key);
    }
}
