/*
 * Provides the shared base for ad network adapters: it holds the context, ad data and container
 * listener, answers each load call with failure code 7 and each boolean show or loaded check with
 * false until a subclass overrides it, and tracks load progress. Loading state is set through
 * setLoadingWithTimer, which records timing through recordLoadStep and posts a delayed handler
 * message 1000; if that message arrives before the state is cleared, handleMessage calls
 * onLoadTimeout, which fails the view holder callbacks and reports. attachContext must run before
 * loading, because it creates the handler and the stats reporter that the timer and report methods
 * need. A static timestamp map and preferences keyed by network name and unit id back the
 * cache-expiry checks, so they outlive one instance.
 */
package com.ralveren.adsdk.ad.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.host.AdContainer;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.host.AdViewHolder;
import com.ralveren.adsdk.analytics.AdEventReporter;
import com.ralveren.adsdk.analytics.AnalyticsReporter;
import com.ralveren.adsdk.common.DateFormats;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.config.FlagSet;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.manager.ConfigManager;
import com.ralveren.adsdk.util.ContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseNativeAd implements Handler.Callback, AdController {

    // 记录全局的广告数据加载状态
    private static boolean globalLoading = false;
    /**
     * Static, so a key stamped by one instance is seen as fresh or expired by every other instance
     * of any subclass.
     */
    private static Map<Object, Long> timestamps = new ConcurrentHashMap<>();

    protected Context context;
    protected AdSource adData;
    protected Handler handler = null;
    protected AdContainer controller;
    /**
     * Raw string from initNetwork, kept for subclasses; it is not parsed in this class.
     */
    protected String networkParams;

    /**
     * Set only in attachContext; each report method checks it for null, while recordLoadStep
     * relies on its catch block instead.
     */
    private AnalyticsReporter statsReporter;
    private boolean loading = false;
    /**
     * Set by markPending and cleared only by takePending, so isPending keeps returning true until
     * the flag is consumed once.
     */
    private boolean pendingAction = false;
    // 开始加载的时间戳
    private long loadStartTime = 0;
    /**
     * Stays -1 until a subclass calls setBannerSize; getBannerSize and toString return it
     * unchanged.
     */
    private int bannerSize = -1;
    @Override
    public void setListener(AdContainer listener) {
        this.controller = listener;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
        statsReporter = AdEventReporter.getInstance();
        // Handler(this) binds to the calling thread's Looper and routes messages to handleMessage;
        // the load timer and delayed refreshes do nothing while this is null, so attachContext
        // must come first.
        handler = new Handler(this);
    }

    @Override
    public void initNetwork(String params) {
        networkParams = params;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getAdFormat() {
        // Null without ad data, in which case the format string comparisons in onLoadTimeout and
        // getRefreshDelay never match.
        if (adData != null) {
            return adData.getAdFormat();
        }
        return null;
    }

    @Override
    public void setOptions(AdSource data) {
        adData = data;
    }

    @Override
    public AdSource getOptions() {
        return adData;
    }

    @Override
    public void loadInterstitial() {
        // Default for networks that lack this format: report failure code 7 to the view holder at
        // once instead of loading; the other load methods below do the same.
        if (getController() != null) {
            getController().onAdFailed(7);
        }
    }

    @Override
    public boolean showInterstitial() {
        return false;
    }

    @Override
    public void loadNative(ViewAttributes ids) {
        if (getController() != null) {
            getController().onAdFailed(7);
        }
    }

    @Override
    public void showNative(ViewGroup container, ViewAttributes ids) {

    }

    @Override
    public void loadBanner(int style) {
        if (getController() != null) {
            getController().onAdFailed(7);
        }
    }

    @Override
    public void showBanner(ViewGroup container) {
    }

    @Override
    public void loadRewardedVideo() {
        if (getController() != null) {
            getController().onAdFailed(7);
        }
    }

    @Override
    public boolean showRewardedVideo() {
        return false;
    }

    @Override
    public boolean isInterstitialLoaded() {
        return false;
    }

    @Override
    public boolean isBannerLoaded() {
        return false;
    }

    @Override
    public boolean isNativeLoaded() {
        return false;
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    public void markPending() {
        // runRefresh calls this just before onAdLoaded, so the container is bound to this ad and
        // sees it as pending when the load callback arrives.
        pendingAction = true;
        if (controller != null) {
            controller.bindController(this);
        }
    }

    /**
     * 获取广告位（placement）
     * 如果控制器中没有，则使用广告数据中的值
     *
     * @return placement 字符串，可能为 null
     */
    @Override
    public String getPlacement() {
        String placement = null;

        // 优先尝试从控制器获取
        if (controller != null) {
            placement = controller.getPlacement();
        }

        // 如果为空，则从广告数据中获取
        if (TextUtils.isEmpty(placement)) {
            if (adData != null) {
                placement = adData.getSlotName();
            }
        }

        return placement;
    }

    @Override
    public boolean hasImpression() {
        // Each of these four checks forwards one flag of the ad data and gives false when no data
        // is set.
        if (adData != null) {
            return (adData.isAdFormatOne());
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        if (adData != null) {
            return adData.isAdFormatTwo();
        }
        return false;
    }

    @Override
    public boolean isDestroyed() {
        if (adData != null) {
            return adData.isAdFormatThree();
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        if (adData != null) {
            return adData.isAdFormatFour();
        }
        return false;
    }

    @Override
    public boolean isPending() {
        return pendingAction;
    }

    @Override
    public boolean takePending() {
        // Read-and-clear: a second call right after returns false until markPending runs again.
        boolean ret = pendingAction;
        pendingAction = false;
        return ret;
    }

    @Override
    public boolean isBoundToWindow() {
        // Only ad data marked preload makes this false; missing data counts as bound.
        return (adData == null || !adData.isPreload());
    }

    protected boolean isDataValid() {
        // Checks run in order (data present, ad type equal to getNetworkName, unit id non-empty);
        // the first failure logs and skips the rest. Example: data whose type differs from the
        // network name is invalid even when it has a unit id.
        boolean available = true;
        if (adData == null) {
            available = false;
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            if (!TextUtils.equals(adData.getAdType(), getNetworkName())) {
                available = false;
                Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                if (TextUtils.isEmpty(adData.getUnitId())) {
                    available = false;
                    Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                }
            }
        }
        return available;
    }

    protected AdViewHolder getController() {
        // Asks the container for a new view holder for this ad on each call; null when no listener
        // is set, which is why callers check before each use.
        return (controller != null) ? controller.createViewHolder(this) : null;
    }
    /**
     * 检查当前广告控制器是否处于加载中状态
     *
     * @return true 表示正在加载；false 表示未加载
     */
    protected synchronized boolean isLoading() {
        return isLoadingState(false);
    }

    /**
     * 根据 flag 获取当前加载状态
     *
     * @param global false 表示当前广告的加载状态；true 表示全局广告的加载状态
     * @return 当前加载状态或全局加载状态
     */
    protected synchronized boolean isLoadingState(boolean global) {
        return global ? globalLoading : loading;
    }

    /**
     * 设置当前广告控制器的加载状态
     *
     * @param isLoading 是否处于加载中
     * @param status    状态码，用于统计
     */
    protected synchronized void setLoading(boolean isLoading, int status) {
        setLoadingWithTimer(isLoading, status, false);
    }

    /**
     * 设置当前或全局控制器的加载状态，并启动/取消超时计时器
     *
     * @param isLoading 是否处于加载中
     * @param status    状态码
     * @param global      false 表示操作当前控制器；true 表示操作全局控制器
     */
    protected synchronized void setLoadingWithTimer(boolean isLoading, int status, boolean global) {
        // 更新加载状态
        if (global) {
            // Writing the static flag changes what isLoadingState(true) returns for every
            // instance, not just this one.
            globalLoading = isLoading;
        } else {
            loading = isLoading;
        }

        // 记录加载过程
        recordLoadStep(status);

        // 启动或取消定时器
        if (isLoading) {
            if (handler != null) {
                // Any earlier timeout message is dropped first, so at most one timeout, local or
                // global, is pending on this handler; msg.obj carries which flag handleMessage
                // should clear.
                handler.removeMessages(1000);
                Message msg = Message.obtain();
                msg.what = 1000;
                msg.obj = global;
                // Example: with no load timeout configured getLoadTimeout gives 300000 ms, so
                // handleMessage fires five minutes later unless the loading state is cleared
                // first.
                handler.sendMessageDelayed(msg, getLoadTimeout());
                Logger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() +
                        StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getLoadTimeout() + StringDecryptor.decrypt("") + global);
            }
        } else {
            if (handler != null) {
                // Clearing either flag cancels the pending timeout, whichever flag armed it.
                handler.removeMessages(1000);
                Logger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() +
                        StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + global);
            }
        }
    }

    /**
     * 设置广告数据的时间戳
     *
     * @param key 对应广告的唯一标识 key
     */
    protected void recordTimestamp(Object key) {
        try {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes; a
            // failed put, such as with a null key, is ignored.
            timestamps.put(key, SystemClock.elapsedRealtime());
        } catch (Exception ignore) {
        }
    }

    /**
     * 判断指定广告数据是否过期
     *
     * @param key 广告数据的唯一 key
     * @return true 表示已过期
     */
    protected boolean isTimestampExpired(Object key) {
        // A key never stamped, or stamped with 0, counts as expired, but any exception while
        // checking yields false.
        boolean hasExpired = true;
        try {
            Long timestamp = timestamps.get(key);
            if (timestamp != null && timestamp > 0) {
                // Example: with no cache time configured the limit is 1800000 ms, so a key stamped
                // 31 minutes ago is expired and one stamped 29 minutes ago is not.
                hasExpired = (((SystemClock.elapsedRealtime() - timestamp) > getCacheDuration()));
            }
        } catch (Exception exp) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + exp);
            hasExpired = false;
        }
        return hasExpired;
    }

    /**
     * 清除指定 key 的广告缓存时间戳
     *
     * @param key 要清除的 key
     */
    protected void clearTimestamp(Object key) {
        try {
            timestamps.remove(key);
        } catch (Exception ignore) {
        } catch (Error ignore) {
        }
    }

    /**
     * 判断广告源是否自动刷新（展示后保留已加载的广告）
     *
     * @return true 表示自动刷新
     */
    protected boolean isAutoRefresh() {
        boolean autoRefresh = false;
        try {
            // A null adData throws inside the try and leaves the default false.
            autoRefresh = adData.isAutoRefresh();
        } catch (Exception ignore) {
        }
        return autoRefresh;
    }

    /**
     * 判断当前广告的缓存是否已过期
     *
     * @return true 表示缓存过期，false 表示未过期
     */
    protected boolean isCacheExpired() {
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = loadCacheTime();
        // Uses wall-clock time from the saved preference rather than the static map, and compares
        // against getTimeoutMs instead of getCacheDuration; a never-saved time reads as 0, so the
        // gap is the full current time and the cache counts as expired.
        return (currentTime - lastUpdateTime) >= adData.getTimeoutMs();
    }

    /**
     * 保存最新的缓存更新时间
     */
    protected void saveCacheTime() {
        try {
            // The key joins the network name, a fixed string and the unit id, so the same unit
            // under two networks keeps separate times; loadCacheTime must build the identical key.
            String cacheKey = getNetworkName() + StringDecryptor.decrypt("") + adData.getUnitId();
            ContextUtils.putLongPref(context, cacheKey, System.currentTimeMillis());
            Logger.debug(StringDecryptor.decrypt(""), cacheKey + StringDecryptor.decrypt("") + System.currentTimeMillis());
        } catch (Exception ignore) {
        }
    }

    /**
     * 加载缓存时间戳
     *
     * @return 上次缓存的更新时间（毫秒），默认 0
     */
    protected long loadCacheTime() {
        long lastUpdateTime = 0;
        try {
            String cacheKey = getNetworkName() + StringDecryptor.decrypt("") + adData.getUnitId();
            // Returns 0 when nothing was stored or the key cannot be built because adData is null.
            lastUpdateTime = ContextUtils.getLongPrefWithDefault(context, cacheKey, 0L);
        } catch (Exception ignore) {
        }
        return lastUpdateTime;
    }

    /**
     * 获取广告缓存超时时间，默认 30 分钟
     *
     * @return 缓存失效时长（毫秒）
     */
    private long getCacheDuration() {
        long duration = (adData != null) ? adData.getCacheMillis() : 0;
        // A configured 0 or negative value is treated as unset, giving 1800000 ms.
        if (duration <= 0) {
            duration = 30 * 60 * 1000;
        }
        return duration;
    }

    /**
     * 获取广告加载超时时长，默认 5 分钟
     *
     * @return 超时时长（毫秒）
     */
    private long getLoadTimeout() {
        long interval = (adData != null) ? adData.getLoadTimeout() : 0;
        // A configured 0 or negative value is treated as unset, giving 300000 ms.
        if (interval <= 0) {
            interval = 5 * 60 * 1000;
        }
        return interval;
    }

    /**
     * 判断配置中的开关是否启用，未配置时默认启用
     *
     * @return true 表示启用，false 表示未启用
     */
    protected boolean isConfigEnabled() {
        boolean enabled = true;

        // 从 ConfigManager 获取开关配置
        FlagSet flags = ConfigManager.getInstance(context).getFlags();
        // Reads the banner switch from the shared config; ConfigManager is looked up with the
        // current context on each call.
        if (flags != null) {
            enabled = flags.isBannerEnabled();
        }

        return enabled;
    }

    /**
     * 加载超时后的处理
     *
     * @param global false 表示当前加载状态，true 表示全局加载状态
     */
    protected void onLoadTimeout(boolean global) {
        Logger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdFormat() +
                StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + global);

        // Status 4 makes recordLoadStep report the elapsed time under its alternate label, and
        // clearing the flag that armed the timer cancels any remaining timeout message.
        setLoadingWithTimer(false, 4, global);

        // 根据广告格式判断触发哪个加载回调
        if (TextUtils.equals(getAdFormat(), StringDecryptor.decrypt("")) || TextUtils.equals(getAdFormat(), StringDecryptor.decrypt(""))) {
            if (getController() != null) {
                getController().onInterstitialFailed(5);
            }
        } else if (TextUtils.equals(getAdFormat(), StringDecryptor.decrypt("")) || TextUtils.equals(getAdFormat(), StringDecryptor.decrypt(""))) {
            if (getController() != null) {
                getController().onAdFailed(5);
            }
        }

        // 上报事件名称
        String event = StringDecryptor.decrypt("");

        // 上报到分析后台
        reportLoadFailed(event);
    }


    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        if (msg != null) {
            // Only the timeout id 1000 is handled; other messages return false so the Handler's
            // own handleMessage runs.
            if (msg.what == 1000) {
                boolean global = false;
                try {
                    // If obj is null or not a Boolean the unboxing or cast throws, and the local
                    // flag is timed out by default.
                    global = (boolean) msg.obj;
                } catch (Exception ignore) {
                }
                onLoadTimeout(global);
                handled = true;
            }
        }
        return handled;
    }

    protected String getUnitId() {
        String unitId = null;
        // 如果有广告数据，则使用其中的广告位 ID
        if (adData != null) {
            unitId = adData.getUnitId();
        }
        return unitId;
    }

    /**
     * 记录加载过程中的时间戳，根据不同状态码进行耗时统计。
     *
     * @param status 状态码：1 开始计时，2 上报耗时，其他上报结果及耗时
     */
    private void recordLoadStep(int status) {
        if (status == 1) {
            // 记录加载开始时间戳
            loadStartTime = SystemClock.elapsedRealtime();
        } else if (status == 2) {
            // 记录加载耗时
            if (loadStartTime > 0) {
                try {
                    // 计算耗时，单位 100 毫秒
                    int time = Math.round((SystemClock.elapsedRealtime() - loadStartTime) / 100F);
                    statsReporter.trackLoadTime(context, getNetworkName(), getAdFormat(), time);
                } catch (Exception ignore) {
                }
                // Reset so a later status 2 or failure without a fresh status 1 reports nothing.
                loadStartTime = 0;
            }
        } else {
            // 记录加载结果及耗时
            if (loadStartTime > 0) {
                try {
                    String label = StringDecryptor.decrypt("");
                    // 状态 4 时使用另一个标签
                    if (status == 4) {
                        label = StringDecryptor.decrypt("");
                    }
                    int time = Math.round((SystemClock.elapsedRealtime() - loadStartTime) / 100F);
                    statsReporter.trackFailedLoadTime(context, getNetworkName(), getAdFormat(), label, time);
                } catch (Exception ignore) {
                }
                loadStartTime = 0;
            }
        }
    }

    /**
     * 发送延迟刷新任务
     *
     * @param runnable 刷新执行体
     * @param flag     传给延迟计算的标记
     */
    private void postRefresh(Runnable runnable, boolean flag) {
        // 获取刷新延迟时间
        long delay = getRefreshDelay(flag);

        Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + delay);

        // 若延迟 <= 0，直接执行刷新
        if (delay <= 0) {
            // A zero or negative delay runs the task at once on the caller's thread, even when no
            // handler exists.
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (handler != null) {
                // Removing first keeps a single pending refresh: two scheduleRefresh calls within
                // the delay run refreshTask once.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * 获取广告刷新延迟时间
     *
     * @param flag 为 true 且为特定广告格式、未配置延迟时，默认延时 500ms
     * @return 延迟时间（单位：毫秒）
     */
    private long getRefreshDelay(boolean flag) {
        long delay = adData != null ? adData.getDelayMillis() : 0;

        // 特定广告格式未配置延迟时，默认设置为 500ms
        if (flag && TextUtils.equals(getAdFormat(), StringDecryptor.decrypt("")) && delay <= 0) {
            delay = 500;
        }

        return delay;
    }

    /**
     * 安排延迟刷新任务
     *
     * @param flag 传给延迟计算的标记
     */
    protected void scheduleRefresh(boolean flag) {
        // The refresh marks this ad pending and reports it loaded again through the view holder.
        postRefresh(refreshTask, flag);
    }

    /**
     * 启动一个延迟刷新的 Runnable 任务。
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            runRefresh();
        }
    };

    /**
     * 执行刷新操作。
     * 如果控制器存在，则标记为“待处理”状态，并通知控制器执行刷新。
     */
    private void runRefresh() {
        if (getController() != null) {
            markPending();
            getController().onAdLoaded(this);
        }
    }

    protected String getAppKey() {
        String appKey = null;
        if (adData != null) {
            appKey = adData.getAppKey();
        }
        return appKey;
    }

    protected String getChannelId() {
        String channelId = null;
        if (adData != null) {
            channelId = adData.getChannelId();
        }
        return channelId;
    }

    protected boolean hasMultipleImages() {
        // Null data or a max count of 0 or 1 gives false.
        return (adData != null && adData.getMaxCount() > 1);
    }

    /**
     * 设置横幅尺寸
     *
     * @param bannerSize 横幅尺寸值
     */
    protected void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }
    @Override
    public int getBannerSize() {
        return bannerSize;
    }

    @Override
    public int getRank() {
        // 0 when no data is set; the report methods send it as a decimal string.
        int rank = 0;
        if (adData != null) {
            rank = adData.getRank();
        }
        return rank;
    }

    /**
     * 获取当前广告的描述信息
     *
     * @return 广告的描述字符串
     */
    @Override
    public String toString() {
        return StringDecryptor.decrypt("") + getPlacement() + StringDecryptor.decrypt("") + getAdFormat()
                + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("")
                + DateFormats.formatter.format(getBannerSize()) + StringDecryptor.decrypt("") + getRank();
    }

    /**
     * Like every report method below, this is skipped until attachContext sets statsReporter.
     */
    protected void reportRequest() {
        if (statsReporter != null) {
            statsReporter.trackRequest(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportLoaded() {
        if (statsReporter != null) {
            statsReporter.trackLoaded(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportShow() {
        if (statsReporter != null) {
            statsReporter.trackShow(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportImpression() {
        if (statsReporter != null) {
            statsReporter.trackImpression(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportLabelledImpression(String label) {
        if (statsReporter != null) {
            // Same as reportImpression except the caller's label takes the placement's place.
            statsReporter.trackImpression(context, label, getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportClick() {
        if (statsReporter != null) {
            statsReporter.trackClick(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportReward() {
        if (statsReporter != null) {
            statsReporter.trackReward(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportLoadFailed(String reason) {
        if (statsReporter != null) {
            // The reason takes the placement's place; onLoadTimeout is one caller.
            statsReporter.trackLoadFailed(context, reason, getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportClose() {
        if (statsReporter != null) {
            statsReporter.trackClose(context, getPlacement(), getNetworkName(),
                    getAdFormat(), getUnitId(), String.valueOf(getRank()), null);
        }
    }

    protected void reportLog(String category, String action) {
        if (statsReporter != null) {
            // Sends only the two given strings, with no ad details.
            statsReporter.trackSimple(context, category, action);
        }
    }

    /**
     * Subclasses supply this; isDataValid compares it with the ad type, and it starts the cache
     * preference key.
     */
    @Override
    public abstract String getNetworkName();

}
