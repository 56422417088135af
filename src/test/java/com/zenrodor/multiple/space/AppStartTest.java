/*
 * Checks the app's start-up: the manifest's Application is created and held by AppContextHolder,
 * and the analytics agent gets its app key. Launcher.startProviders then creates the providers,
 * after which NewsManager holds the application. Finally it checks that the launcher activity can
 * swap a fragment into a container it is given.
 */
package com.zenrodor.multiple.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.bravotix.news.NewsManager;
import com.umeng.analytics.MobclickAgent;
import com.zenrodor.multiple.space.util.AppContextHolder;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsItsPartsAndTheLauncherHostsFragments() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());
        // The analytics agent must already carry this key from the application's own start, before
        // the test calls anything.
        assertEquals("local-umeng-appkey", MobclickAgent.config.appKey);

        // Robolectric does not create content providers. NewsManager only holds the application
        // after the providers in the manifest have been created here.
        Launcher.startProviders();
        assertSame(RuntimeEnvironment.getApplication(),
                ReflectionHelpers.getField(NewsManager.getInstance(), "appContext"));

        VSManagerActivity activity = Robolectric.setupActivity(VSManagerActivity.class);
        FrameLayout container = new FrameLayout(activity);
        // The id is arbitrary; the container only needs one so that replaceFragment and
        // findFragmentById can address it.
        container.setId(0x00ff0001);
        activity.setContentView(container);
        Fragment fragment = new Fragment();
        activity.replaceFragment(container.getId(), fragment);
        // The fragment transaction is committed asynchronously. Running the pending transactions
        // applies it before the lookup, which would otherwise return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(fragment, activity.findFragmentById(container.getId()));
    }
}
