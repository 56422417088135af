/*
 * Registers itself as the Application's lifecycle callback and counts started minus stopped
 * activities. Listeners hear only the edges: the start that takes the count from 0 to 1, and the
 * stop that takes it back to 0. init must run before anything is counted, and listeners may be
 * added before or after it.
 */
package com.ralveren.adsdk.display;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities to tell whether the app is in the foreground, and tells its
 * listeners when that changes.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

    private static ActivityTracker instance;

    private final Context context;
    private final List<ForegroundListener> listeners = new ArrayList<>();
    private boolean registered;
    private int startedCount;

    private ActivityTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker(context);
        }
        return instance;
    }

    public void init() {
        // The stored context is the application context, so this check fails only when that
        // context is not an Application; then nothing is counted and isForeground stays false.
        if (!registered && context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A second activity starting while one is already started (count 1 to 2) notifies no one.
        if (++startedCount == 1) {
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(true);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity started before init never raised the count, so its stop would take it to -1
        // and the next start would only reach 0; the check holds the count at 0 instead.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onForegroundChanged(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
