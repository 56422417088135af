/*
 * Robolectric calls onSetupApplicationState before each test's application is made, and this
 * plugin then nulls, by reflection, the static instance field of each listed singleton class. Each
 * class must have a field named exactly instance. A missing class or field throws
 * IllegalStateException and fails the setup rather than leaving stale state.
 */
package com.ralveren.adsdk;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test, in the same JVM: the process-wide
 * singletons (the SDK's, the news tips' and the boost scenes') are dropped before it, so that each
 * test's app starts them afresh.
 */
public class SdkStateReset implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.ralveren.adsdk.AdManager",
            "com.ralveren.adsdk.manager.ConfigManager",
            "com.ralveren.adsdk.display.ActivityTracker",
            "com.ralveren.adsdk.display.AdEventDispatcher",
            "com.ralveren.adsdk.controller.PrimaryAdController",
            "com.ralveren.adsdk.controller.SecondaryAdController",
            "com.ralveren.adsdk.controller.ReceiverAdController",
            "com.ralveren.adsdk.controller.ExtraAdController",
            "com.ralveren.adsdk.controller.BannerManager",
            "com.ralveren.adsdk.f.ImageLoader",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "com.bravotix.news.NewsManager",
            "com.bravotix.adcontrol.SceneAdManager",
            "com.bravotix.ad.AdSceneManager",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                // Class.forName with initialize set to false avoids running static initialisers
                // just to clear the field, and the plugin's own class loader is used to find the
                // classes.
                Field field = Class.forName(name, false, getClass().getClassLoader()).getDeclaredField("instance");
                field.setAccessible(true);
                // set with a null target works only because instance is static.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
