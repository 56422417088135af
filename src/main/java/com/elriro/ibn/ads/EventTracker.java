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

    public void report(Context context, String event) {
        Analytics.getInstance(context).trackEvent(event);
    }

    public void report(Context context, String event, String value) {
        Analytics.getInstance(context).trackEventWithParam(event, value);
    }

    public void reportEvent(Context context, String event) {
        report(context, event);
    }

    public void reportEventWithValue(Context context, String event, String value) {
        report(context, event, value);
    }
}
