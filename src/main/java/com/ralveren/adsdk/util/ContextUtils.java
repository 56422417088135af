/*
 * Static helpers over an Android Context: application meta-data, the SDK's own private preferences
 * file, asset text, an MD5 hex digest, density conversion, screen and lock state, and package
 * lookups. The lookups that can fail catch the failure and return null or false instead of
 * throwing. The preference helpers pass straight through to SharedPreferences.
 */
package com.ralveren.adsdk.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ContextUtils {

    /**
     * Every preference helper here reads and writes this one file, which is separate from the
     * app's default preferences.
     */
    private static final String PREFS_NAME = "adsdk";

    /**
     * The application's meta-data value for the key, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. getString also
            // gives null for a key that is absent.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        // A missing key gives null here and 0 in getLongPref.
        return getStringPrefWithDefault(context, key, null);
    }

    public static String getStringPrefWithDefault(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static long getLongPref(Context context, String key) {
        return getLongPrefWithDefault(context, key, 0L);
    }

    public static long getLongPrefWithDefault(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLongPref(Context context, String key, long value) {
        // apply writes to disk asynchronously, but a later read in this process sees the new value
        // at once.
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * The whole text of the asset, or null when there is no such asset.
     */
    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The MD5 digest of the text in hex.
     */
    public static String hashString(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // For a byte argument, %02x keeps leading zeros and prints the value as unsigned.
                // Byte -1 becomes "ff" and 10 becomes "0a", so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text throws inside the try and so also gives null.
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /**
     * An intent for the action that one of this app's activities handles, or null when none does.
     */
    public static Intent getLaunchIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The intent is returned only when an activity of this package resolves it. It still
        // carries the package restriction when the caller starts it.
        return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            // Any failure, not only a missing package, counts as not installed.
            return false;
        }
    }
}
