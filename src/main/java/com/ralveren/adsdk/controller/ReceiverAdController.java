/*
 * attach registers this controller with ActivityTracker for foreground changes and registers a
 * receiver for ACTION_USER_PRESENT, but only on the first call. Later calls just replace the
 * AdManager. Both the pause and the resume path copy ConfigManager's callback list before looping,
 * so a callback can add or remove registrations while it runs without disturbing the loop. A
 * return to the foreground does nothing here; resume is driven only by the unlock broadcast.
 */
package com.ralveren.adsdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.display.ActivityTracker;
import com.ralveren.adsdk.listener.ReceiverCallback;
import com.ralveren.adsdk.manager.ConfigManager;

import java.util.ArrayList;

/**
 * Hands the app's lifecycle to the ReceiverCallbacks registered through the SDK: they are paused
 * when the app leaves the foreground and resumed when the user is back (the device unlocked).
 */
public class ReceiverAdController implements ActivityTracker.ForegroundListener {
    private static ReceiverAdController instance;

    private final Context context;
    private AdManager adManager;

    private final BroadcastReceiver userPresent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ReceiverCallback callback : callbacks()) {
                callback.resume(context);
            }
        }
    };

    private ReceiverAdController(Context context) {
        // The application context is kept so that the receiver registration and the listener are
        // not tied to any Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ReceiverAdController getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverAdController(context);
        }
        return instance;
    }

    public void attach(AdManager adManager) {
        // adManager is null only before the first attach, so the listener and the receiver are
        // added once.
        if (this.adManager == null) {
            ActivityTracker.getInstance(context).addListener(this);
            context.registerReceiver(userPresent, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
        this.adManager = adManager;
    }

    private Iterable<ReceiverCallback> callbacks() {
        return new ArrayList<>(ConfigManager.getInstance(context).getCallbacks());
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        // Only the move to the background is acted on; a change to foreground is ignored here.
        if (!foreground) {
            for (ReceiverCallback callback : callbacks()) {
                callback.pause(context);
            }
        }
    }
}
