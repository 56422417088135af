package com.ralveren.adsdk.listener;

/**
 * 广告状态监听器。
 */
public interface StateListener {
    /**
     * 广告展示回调。
     */
    void onShow();

    /**
     * 设置静音状态。
     */
    void setMuted(boolean muted);

    /**
     * 广告点击回调。
     */
    void onClick();

    /**
     * 广告关闭回调。
     */
    void onClose();

    /**
     * 广告错误回调。
     */
    void onError();

    /**
     * 广告完成回调。
     */
    void onComplete();
}
