package com.zenrodor.multiple.space;

import android.app.Application;

import com.ralveren.adsdk.AdManager;
import com.zenrodor.multiple.space.analytics.Analytics;
import com.zenrodor.multiple.space.util.AppContextHolder;

/**
 * The app's start: sets the context holder and starts the parts that run for the app's whole life.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        Analytics.getInstance(this).initAll();
        AdManager.getInstance(this).init();
    }
}
