/*
 * One shared holder for the app's EventTracker. Each Dispatcher looks it up on every event, so a
 * tracker set later applies to events from then on.
 */
package com.ralveren.adsdk.display;

import android.content.Context;

import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.ralveren.adsdk.listener.EventTracker;

/**
 * Holds the app's own tracker, which every slot's dispatcher hands all ad events to.
 */
public class AdEventDispatcher {
    private static AdEventDispatcher instance;

    private EventTracker tracker = new EmptyEventTracker();

    public static synchronized AdEventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new AdEventDispatcher();
        }
        return instance;
    }

    /**
     * Nothing to prepare: the app's tracker comes through setEventTracker.
     */
    public void init() {
    }

    public void setEventTracker(EventTracker tracker) {
        // A null tracker is replaced by an EmptyEventTracker, so getEventTracker never returns
        // null.
        this.tracker = tracker != null ? tracker : new EmptyEventTracker();
    }

    public EventTracker getEventTracker() {
        return tracker;
    }
}
