package com.ralveren.adsdk.listener;

import com.ralveren.adsdk.AdIdentifier;

/**
 * 分析事件跟踪接口。
 */
public interface EventTracker {
    /**
     * 上报标准事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     */
    void reportEvent(String category, String action, String label);

    /**
     * 上报带数量的事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     * @param count 分析事件数量
     */
    void reportEventWithCount(String category, String action, String label, int count);

    /**
     * 上报带参数的事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     * @param params 广告标识
     */
    void reportEventWithParams(String category, String action, String label, AdIdentifier params);

    void reportClick(String category, String action, String label);

    void reportError(String category, String action, String label);

    void reportClose(String category, String action, String label);

    void reportShow(String category, String action, String label);

    void reportLoad(String category, String action, String label);

    void reportSkip(String category, String action, String label);

    /**
     * 上报完成事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     */
    void reportComplete(String category, String action, String label);
}
