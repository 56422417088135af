/*
 * getInstance creates the single instance on its first call under the class lock and returns it
 * afterwards. attach overwrites the stored AdManager each time, so the most recent call decides
 * which one is held.
 */
package com.ralveren.adsdk.controller;

import android.content.Context;

import com.ralveren.adsdk.AdManager;

/**
 * Attached to the SDK at its start. The tree shows nothing of its work beyond that: it keeps the
 * SDK it is attached to.
 */
public class ExtraAdController {
    private static ExtraAdController instance;

    private AdManager adManager;

    public static synchronized ExtraAdController getInstance(Context context) {
        if (instance == null) {
            instance = new ExtraAdController();
        }
        return instance;
    }

    public void attach(AdManager adManager) {
        this.adManager = adManager;
    }
}
