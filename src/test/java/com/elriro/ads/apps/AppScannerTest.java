/*
 * Drives the app scanner singleton through a scan of ten installed launcher apps, then kills each
 * listed app in turn, checking the messages it posts to a main-thread handler. The scan and the
 * kills run on the scanner's own threads, so each step idles the main looper until the expected
 * message code arrives. startKilling must come before the triggerKill calls, and stopKilling ends
 * the run.
 */
package com.elriro.ads.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppScannerTest {

    @Test
    public void scanListsTheGivenAppsAndKillsThemOneByOneWithProgress() throws Exception {
        // Joining leftover scans first means the scan started below is the only one writing the
        // scanner's lists.
        BoostApps.awaitScans();
        List<String> given = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            given.add("com.example.app" + i);
            BoostApps.install("com.example.app" + i, 10100 + i, true);
        }
        // The test app's own package is installed as a launcher app too, so the check below that
        // only given packages are listed shows it is left out.
        BoostApps.install(RuntimeEnvironment.getApplication().getPackageName(), 10099, true);

        // the app's start has initialised the scanner
        BoostApps.Recorder scan = new BoostApps.Recorder();
        AppScanner.INSTANCE.startScan(scan);
        // await(2) returns once a message with what 2 has come or its retry bound runs out; the
        // whats then pin the order of the run, with 0 first and 2 last.
        scan.await(2);
        assertEquals(0, (int) scan.whats().get(0));
        assertEquals(2, (int) scan.whats().get(scan.whats().size() - 1));
        // each launcher app is listed at the sampling rate; the app itself never
        List<AppEntry> found = new ArrayList<AppEntry>();
        for (Message m : scan.messages) {
            if (m.what == 1) {
                AppEntry entry = (AppEntry) m.obj;
                assertTrue(given.contains(entry.getPackageName()));
                assertEquals("Label " + entry.getPackageName(), entry.getLabel());
                found.add(entry);
            }
        }
        // Only a non-empty result is required, since not every given app need appear.
        assertFalse(found.isEmpty());

        BoostApps.Recorder kill = new BoostApps.Recorder();
        AppScanner.INSTANCE.startKilling(found, kill, 0);
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        for (int i = 0; i < found.size(); i++) {
            // Each triggerKill kills one entry and yields a 7 then an 8 message. Both carry index
            // i in arg1, the list size in arg2 and the entry in obj; for example, with 4 found,
            // the third trigger reports arg1 2 and arg2 4.
            AppScanner.INSTANCE.triggerKill();
            kill.await(8);
            assertEquals(Arrays.asList(7, 8), kill.whats());
            for (Message m : kill.messages) {
                assertEquals(i, m.arg1);
                assertEquals(found.size(), m.arg2);
                assertEquals(found.get(i), m.obj);
            }
            // Robolectric's ActivityManager shadow keeps the last package passed to
            // killBackgroundProcesses, so this shows the i-th entry was the one killed.
            assertEquals(found.get(i).getPackageName(), shadowOf(am).getBackgroundPackage());
            // Clearing keeps the next round's whats list to its own two messages.
            kill.messages.clear();
        }
        // past the end nothing more is killed or reported
        AppScanner.INSTANCE.triggerKill();
        // There is no message to await here, so a fixed pause plus an idle gives any stray report
        // time to arrive before asserting none did.
        Thread.sleep(50);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(kill.messages.isEmpty());
        AppScanner.INSTANCE.stopKilling();
    }
}
