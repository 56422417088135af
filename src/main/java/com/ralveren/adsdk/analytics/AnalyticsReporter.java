package com.ralveren.adsdk.analytics;

import android.content.Context;

import java.util.Map;

/**
 * 分析数据上报接口。
 */
public interface AnalyticsReporter {
    /**
     * 轻量事件上报
     */
    void trackSimple(Context context, String scene, String category);

    /**
     * 加载耗时上报（单位 100 毫秒）
     */
    void trackLoadTime(Context context, String network, String format, int time);

    /**
     * 加载失败或超时的耗时上报
     */
    void trackFailedLoadTime(Context context, String network, String format, String result, int time);

    /**
     * 请求事件
     */
    void trackRequest(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 加载成功事件。
     */
    void trackLoaded(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 展示调用事件。
     */
    void trackShow(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 曝光事件。
     */
    void trackImpression(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 点击事件。
     */
    void trackClick(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 奖励事件。
     */
    void trackReward(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 加载失败事件。
     */
    void trackLoadFailed(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);

    /**
     * 关闭事件。
     */
    void trackClose(Context context, String label, String network, String format, String unitId, String rank, Map<String, String> params);
}
