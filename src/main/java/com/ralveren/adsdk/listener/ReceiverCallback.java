package com.ralveren.adsdk.listener;

import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器回调。
 */
public interface ReceiverCallback {
    /**
     * 初始化接收器。
     */
    void init(Context context);

    /**
     * 处理广播 Intent。
     */
    void handleIntent(Context context, Intent intent);

    /**
     * 启动接收器。
     */
    void start(Context context);

    /**
     * 启动接收器。
     */
    void startWithIntent(Context context, Intent intent);

    /**
     * 停止接收器。
     */
    void stop(Context context);

    /**
     * 停止接收器。
     */
    void stopWithIntent(Context context, Intent intent);

    /**
     * 暂停接收器。
     */
    void pause(Context context);

    /**
     * 暂停接收器。
     */
    void pauseWithIntent(Context context, Intent intent);

    /**
     * 恢复接收器。
     */
    void resume(Context context);

    /**
     * 恢复接收器。
     */
    void resumeWithIntent(Context context, Intent intent);

    /**
     * 分发广播 Intent。
     */
    void dispatchIntent(Context context, Intent intent);
}
