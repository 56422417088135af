package com.ralveren.adsdk.listener;

import com.ralveren.adsdk.policy.AdRule;

import org.json.JSONObject;

/**
 * 广告数据就绪监听器。
 */
public interface AdDataListener {
    /**
     * 广告数据就绪。
     *
     * @param rule 广告规则
     * @param ad   广告内容数据
     */
    void onAdDataReady(AdRule rule, JSONObject ad);
}
