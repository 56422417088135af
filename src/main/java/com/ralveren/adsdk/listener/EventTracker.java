package com.ralveren.adsdk.listener;

import com.ralveren.adsdk.AdIdentifier;

/**
 * 分析事件跟踪接口。
 */
public interface EventTracker {
    /**
     * 上报无填充事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     */
    void reportNoFill(String category, String action, String label);

    /**
     * 上报带错误码的事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     * @param count 错误码
     */
    void reportError(String category, String action, String label, int count);

    /**
     * 上报奖励事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     * @param params 广告标识
     */
    void reportReward(String category, String action, String label, AdIdentifier params);

    void reportClick(String category, String action, String label);

    void reportFailed(String category, String action, String label);

    void reportDismiss(String category, String action, String label);

    void reportShow(String category, String action, String label);

    void reportLoaded(String category, String action, String label);

    void reportStarted(String category, String action, String label);

    /**
     * 上报完成事件
     *
     * @param category 分析事件分类
     * @param action 分析事件动作
     * @param label 分析事件标签
     */
    void reportCompleted(String category, String action, String label);
}
