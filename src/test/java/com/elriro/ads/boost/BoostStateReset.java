package com.elriro.ads.boost;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/** Drops the boost scenes' singletons before each test's app starts, as SdkStateReset does for the SDK's. */
public class BoostStateReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        for (String name : new String[] {"com.bravotix.adcontrol.SceneAdManager", "com.bravotix.ad.AdSceneManager"}) {
            try {
                Field field = Class.forName(name, false, getClass().getClassLoader()).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
