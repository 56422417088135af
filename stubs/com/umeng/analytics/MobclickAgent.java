package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics service: keeps the configuration, the session state and the
 * events it is given, and sends nothing.
 */
public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static UMAnalyticsConfig config;
    public static EScenarioType scenarioType;
    public static boolean catchUncaughtExceptions;
    public static boolean resumed;
    /** Each event as "name" or "name:value". */
    public static final List<String> events = new ArrayList<>();

    /**
     * Only stores the configuration; Umeng's own agent starts its SDK here.
     */
    public static void startWithConfigure(UMAnalyticsConfig configure) {
        config = configure;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    /**
     * Only stores the flag; Umeng's own agent collects crashes when this is enabled.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onEvent(Context context, String event) {
        events.add(event);
    }

    public static void onEvent(Context context, String event, String value) {
        events.add(event + ":" + value);
    }
}
