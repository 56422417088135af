package com.umeng.commonsdk;

/**
 * Stand-in for the Umeng common SDK's configuration: keeps the log switch.
 */
public class UMConfigure {

    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
