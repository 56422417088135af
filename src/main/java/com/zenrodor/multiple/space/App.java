/*
 * Runs once as the process starts. It first stores the application context in AppContextHolder, so
 * later code can reach it. It then initialises analytics, the ad manager, the app scanner and the
 * monitor, and finally starts the monitor's scan with a main-thread Handler.
 */
package com.zenrodor.multiple.space;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elriro.ads.apps.AppMonitor;
import com.elriro.ads.apps.AppScanner;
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
        AppScanner.INSTANCE.init(this);
        AppMonitor.INSTANCE.init(this);
        AppMonitor.INSTANCE.startScan(new Handler(Looper.getMainLooper()));
    }
}
