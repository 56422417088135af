/*
 * Writes booleans to the preferences file named by RateUsDialog.PREFS_NAME.
 */
package com.zenrodor.multiple.space.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrodor.multiple.space.rateus.RateUsDialog;

/**
 * The "rate_us" preferences, reached through the application context.
 */
public class PreferenceStore {

    private static SharedPreferences prefs() {
        // AppContextHolder must be set first, which App.onCreate does. Before that, getContext is
        // null and this call throws.
        return AppContextHolder.getContext().getSharedPreferences(RateUsDialog.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
