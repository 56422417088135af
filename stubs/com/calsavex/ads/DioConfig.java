// Stand-in for the Calsavex ("Dio") ad SDK: its device configuration (the running API level).
package com.calsavex.ads;

import android.os.Build;

public class DioConfig {
    private static DioConfig instance;

    public static synchronized DioConfig getInstance() {
        if (instance == null) {
            instance = new DioConfig();
        }
        return instance;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
