/*
 * getInstance creates the single instance on its first call under the class lock and returns it on
 * every later call. The context passed that first time is the one kept, and contexts passed later
 * have no effect.
 */
package com.ralveren.adsdk.controller;

import android.content.Context;

/**
 * Started with the SDK. The tree shows nothing of its work beyond that: it keeps the context it
 * was started with.
 */
public class BannerManager {
    private static BannerManager instance;

    private final Context context;

    private BannerManager(Context context) {
        this.context = context;
    }

    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager(context);
        }
        return instance;
    }

    public void init() {
    }
}
