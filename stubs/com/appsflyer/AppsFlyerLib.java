/*
 * Nothing goes over the network: trackEvent only appends to the public events and eventValues
 * lists for tests to read, where AppsFlyer sends the event to its servers and exposes no such
 * lists.
 */
package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution service: keeps the events it is given, and answers a
 * deep-link lookup from the link's own query parameters through the library's callback
 * (AppsFlyerLib$1). It has no anonymous classes, so that name stays the callback's.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The conversion listener the attribution callback reports to. */
    static AppsFlyerConversionListener ͺ;

    public final List<String> events = new ArrayList<>();
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(eventName);
        this.eventValues.add(eventValues);
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        ͺ = listener;
    }

    /**
     * Looks up the attribution of a deep link: its query parameters, or a failure when it has none.
     */
    public void performOnAppAttribution(Context context, Uri deepLink) {
        Map<String, String> base = new HashMap<>();
        base.put("link", deepLink.toString());
        p.a callback = new AppsFlyerLib$1(this, base, new WeakReference<>(context));
        Map<String, String> found = new HashMap<>();
        for (String name : deepLink.getQueryParameterNames()) {
            found.put(name, deepLink.getQueryParameter(name));
        }
        if (found.isEmpty()) {
            callback.ˋ("no attribution data for " + deepLink);
        } else {
            callback.ˎ(found);
        }
    }

    /** Stores an attribution value in the library's preferences. */
    static void access$2100(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Hands the attribution data to the conversion listener. */
    @SuppressWarnings("unchecked")
    static void access$2500(Map data) {
        if (ͺ != null) {
            ͺ.onAppOpenAttribution(data);
        }
    }
}
