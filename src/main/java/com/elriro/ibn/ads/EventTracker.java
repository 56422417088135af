/*
 * A stateless singleton that passes each event name, alone or with one string value, to
 * Analytics.getInstance for the given context. It keeps no context of its own, so callers supply
 * one on every call.
 */
package com.elriro.ibn.ads;

import android.content.Context;

import com.zenrodor.multiple.space.analytics.Analytics;

/**
 * Sends the news screens' analytics events through the app's Analytics.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, String event) {
        Analytics.getInstance(context).trackEvent(event);
    }

    public void reportEventWithValue(Context context, String event, String value) {
        Analytics.getInstance(context).trackEventWithParam(event, value);
    }
}
