/*
 * Runs the boost screen CIA end to end under Robolectric, with a published remote config whose
 * boost rule names two house slots. The first test waits until the screen's scan and kill threads
 * are done and the result fragment is in place. It then checks the last killed package, the count
 * text, the result's ad, the started interstitial and the close countdown. The second test finds
 * the scanner's worker thread and shows that destroying the screen ends it. The config is
 * published before the class so that the app's first fetch reads it.
 */
package com.elriro.ads.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elriro.ads.apps.AppEntry;
import com.elriro.ads.apps.AppScanner;
import com.elriro.ads.apps.BoostApps;
import com.elriro.ads.c.CiRF;
import com.elriro.ads.crypto.FSA;
import com.ralveren.adsdk.RemoteConfigFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The boost scene's rule names house ads (every hidden key is ""): an interstitial and the result page's ad. */
@RunWith(RobolectricTestRunner.class)
public class CIATest {

    @BeforeClass
    public static void publishConfig() throws Exception {
        // ciconfig maps its ciint and ciad keys to the slot names boost_inter and boost_result,
        // each defined further on in the same JSON.
        RemoteConfigFile.publish("{\"\":{\"\":\"house\"},"
                + "\"ciconfig\":{\"ciint\":\"boost_inter\",\"ciad\":\"boost_result\"},"
                + "\"boost_inter\":{\"\":[{\"\":\"\"}]},"
                + "\"boost_result\":{\"\":[{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void unpublish() {
        // Clearing the property keeps later test classes from reading this config.
        RemoteConfigFile.unpublish();
    }

    @Test
    public void boostScansKillsShowsTheResultWithItsAdAndTheInterstitial() throws Exception {
        // Scans left from the app's start are joined so the installs below are in place before the
        // screen scans.
        BoostApps.awaitScans();
        // each app is listed at the sampling rate; each kill's icon animation takes about a second of the 15 s countdown
        for (int i = 0; i < 6; i++) {
            BoostApps.install("com.example.app" + i, 10100 + i, true);
        }
        Application app = RuntimeEnvironment.getApplication();

        CIA boost = Robolectric.setupActivity(CIA.class);
        // Joins the scan the screen has just started, so its list of apps is complete before the
        // wait loop.
        BoostApps.awaitScans();
        Fragment result = null;
        // the scan and the kills run on their own threads in real time, the screen on the test clock
        for (int i = 0; i < 2000 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            result = boost.getSupportFragmentManager().findFragmentById(R.id.content_container);
        }

        // Read after the screen is done, getApps holds the killed entries, and the last one must
        // be the shadow ActivityManager's last background kill.
        List<AppEntry> killed = AppScanner.INSTANCE.getApps();
        assertTrue(killed.size() > 0);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        assertEquals(killed.get(killed.size() - 1).getPackageName(), shadowOf(am).getBackgroundPackage());
        // The info text is the formatted string with the kill count; for example, three killed
        // entries format ci_auto_optimizing with 3.
        assertEquals(boost.getString(R.string.ci_auto_optimizing, killed.size()),
                ((TextView) boost.findViewById(R.id.ci_clean_info)).getText().toString());

        assertTrue(result instanceof CiRF);
        ViewGroup adContainer = result.getView().findViewById(R.id.ad_container);
        // The house source's title is "house", so finding it in the result's ad container shows
        // the boost_result slot was loaded and shown there.
        assertEquals("house", ((TextView) adContainer.findViewById(com.elriro.ads.crypto.R.id.native_title)).getText().toString());
        // The interstitial shows as a started FSA activity, which Robolectric records rather than
        // launches.
        Intent interstitial = shadowOf(app).getNextStartedActivity();
        assertEquals(FSA.class.getName(), interstitial.getComponent().getClassName());

        // the close button's countdown ends the screen
        assertFalse(boost.isFinishing());
        // Idling 15 s of test clock runs the close countdown to its end, which finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertTrue(boost.isFinishing());
    }

    @Test
    public void closingTheScreenDuringTheBoostStopsTheKilling() throws Exception {
        BoostApps.awaitScans();
        for (int i = 0; i < 6; i++) {
            BoostApps.install("com.example.app" + i, 10100 + i, true);
        }
        // A snapshot of live threads taken before setup lets the loop pick out only the worker
        // thread this screen starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<CIA> boost = Robolectric.buildActivity(CIA.class).setup();
        Thread killer = null;
        for (int i = 0; i < 2000 && killer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The worker is recognised by the class name of AppScanner's nested WorkerThread.
                if (!before.contains(thread) && thread.getClass().getName().equals(AppScanner.class.getName() + "$WorkerThread")) {
                    killer = thread;
                }
            }
        }

        // Taking the activity through pause, stop and destroy must end the worker. join waits at
        // most 5 s, so a worker that keeps running fails the assertion instead of hanging the
        // test.
        boost.pause().stop().destroy();
        killer.join(5000);
        assertFalse(killer.isAlive());
    }
}
