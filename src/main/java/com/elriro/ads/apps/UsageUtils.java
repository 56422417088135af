/*
 * Static helpers for the app scanner. hasUsageAccess checks an app-op for this app's own uid and
 * package. queryStorageStats looks up a package's uid and collects its storage stats on every
 * storage volume. shouldSample makes a random yes-or-no choice for a percentage rate.
 */
package com.elriro.ads.apps;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.elriro.ads.boost.StringCipher;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ralveren.adsdk.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class UsageUtils {
    public static boolean hasUsageAccess(Context context) {
        boolean granted = true;
        // Below Lollipop no check is made and access counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext()
                    .getSystemService(StringCipher.decrypt(""));

            try {
                int mode = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int uid = Process.myUid();
                    String packageName = context.getPackageName();
                    mode = appOpsManager.checkOpNoThrow(StringCipher.decrypt(""),
                            uid, packageName);
                } else {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    mode = appOpsManager.checkOpNoThrow(StringCipher.decrypt(""),
                            applicationInfo.uid, applicationInfo.packageName);
                }
                // Only MODE_ALLOWED counts as granted, so a default or ignored mode returns false,
                // and any exception thrown while checking also returns false.
                granted = (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                Logger.debug(Logger.fallbackTag, e.toString());
                granted = false;
            }
        }

        return granted;
    }

    public static List<StorageStats> queryStorageStats(Context context, String packageTarget) throws Exception {
        Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") +
                packageTarget);
        // Below O the method returns null rather than an empty list; AppMonitor only calls it from
        // its O-and-later branch.
        List<StorageStats> statsList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            statsList = new ArrayList<>();

            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(StringCipher.decrypt(""));
            StorageManager storageManager = (StorageManager) context.getSystemService(StringCipher.decrypt(""));
            for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                String uuidStr = storageVolume.getUuid();
                Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") + uuidStr);
                Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") +
                        storageVolume.isRemovable());
                UUID uuid;

                // A volume with no UUID string is mapped to StorageManager.UUID_DEFAULT. A string
                // that is not in UUID form makes UUID.fromString throw, and that exception leaves
                // the method.
                if (uuidStr == null) {
                    uuid = StorageManager.UUID_DEFAULT;
                } else {
                    uuid = UUID.fromString(uuidStr);
                }

                // The uid is looked up again for each volume; if the package is not installed,
                // every volume is skipped and the list comes back empty.
                final int uid = getUidForPackage(context, packageTarget);
                if (uid == -1) {
                    continue;   // the package is not installed
                }

                try {
                    StorageStats storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
                    long appBytes = storageStats.getAppBytes();
                    // The logged sizes are in decimal megabytes: bytes divided by 1000 twice.
                    Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") + appBytes / 1000.0 / 1000.0 + StringCipher.decrypt(""));
                    long cacheBytes = storageStats.getCacheBytes();
                    Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") + cacheBytes / 1000.0 / 1000.0 + StringCipher.decrypt(""));
                    long dataBytes = storageStats.getDataBytes();
                    Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") + dataBytes / 1000.0 / 1000.0 + StringCipher.decrypt(""));
                    Logger.debug(Logger.fallbackTag, StringCipher.decrypt("") + (appBytes + cacheBytes + dataBytes) / 1000.0 / 1000.0 + StringCipher.decrypt(""));

                    statsList.add(storageStats);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return statsList;
    }

    /**
     * Returns -1 when the package is not found, which queryStorageStats treats as not installed.
     */
    private static int getUidForPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return -1;
        }
    }

    /**
     * 根据概率随机返回此次是否可以进行采样
     *
     * @param sampleRate 配置的采样概率。范围[1,100]
     */
    public static boolean shouldSample(int sampleRate) {
        if (sampleRate <= 0 || sampleRate > 100) {
            return false;
        }

        Random random = new Random();
        // nextInt(100) yields 0 to 99, so a rate of 30 returns true for 30 of those 100 values,
        // and a rate of 100 always returns true.
        int i = random.nextInt(100);

        return i < sampleRate;
    }
}
