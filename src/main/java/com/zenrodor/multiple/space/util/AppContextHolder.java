/*
 * A static slot that App fills at startup. getContext returns null until setContext has run.
 */
package com.zenrodor.multiple.space.util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
