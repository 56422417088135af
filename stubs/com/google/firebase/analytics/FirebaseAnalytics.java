package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Analytics service: keeps the events it is given and sends nothing.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This only appends to events; Firebase Analytics would batch and upload the event.
     */
    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }
}
