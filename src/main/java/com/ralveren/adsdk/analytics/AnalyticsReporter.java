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
     * 数量事件上报
     */
    void trackCount(Context context, String scene, String category, int count);

    /**
     * 带值事件上报
     */
    void trackValue(Context context, String scene, String category, String value, int order);

    /**
     * 带ID的事件上报
     */
    void trackWithParams(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 页面浏览事件。
     */
    void trackPageView(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 交互动作事件。
     */
    void trackAction(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 转化事件。
     */
    void trackConversion(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 收入事件。
     */
    void trackRevenue(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 展示事件。
     */
    void trackImpression(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 点击事件。
     */
    void trackClickEvent(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);

    /**
     * 错误事件。
     */
    void trackError(Context context, String scene, String category, String value, String id1, String id2, Map<String, String> params);
}
