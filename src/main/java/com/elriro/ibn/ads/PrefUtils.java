/*
 * Every helper opens the private "ibn" preferences file by name on each call. Writes use apply,
 * which updates the in-memory copy at once and reaches disk in the background, so a read right
 * after a put already sees the new value.
 */
package com.elriro.ibn.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news feature's shared preferences.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ibn", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
