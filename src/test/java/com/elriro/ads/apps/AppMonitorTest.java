/*
 * Installs ten launcher apps in Robolectric's package manager and runs the AppMonitor scan in the
 * background. It checks that the results hold only those apps, each listed once. It then opens the
 * SDA sheet, whose title shows the result count, and lets its countdown run until the sheet
 * finishes and starts CIA. BoostApps supplies the install helper, the Recorder scan callback and
 * awaitScans. awaitScans is called before installing and after the scan so that no scan is still
 * running when the test reads results.
 */
package com.elriro.ads.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import com.elriro.ads.boost.CIA;
import com.elriro.ads.boost.R;
import com.elriro.ads.boost.SDA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The scan sheet shows what the monitor collected in the background, counts down and opens the boost. */
@RunWith(RobolectricTestRunner.class)
public class AppMonitorTest {

    @Test
    public void scanSheetShowsTheMonitorsResultsCountsDownAndOpensTheBoost() throws Exception {
        // Waits out any scan still running from the app's own start before any package is
        // installed.
        BoostApps.awaitScans();
        for (int i = 0; i < 10; i++) {
            // Ten packages with distinct names and uids 10100 to 10109.
            BoostApps.install("com.example.app" + i, 10100 + i, true);
        }
        // without usage access the monitor takes the scanner's launcher apps; a second scan replaces the first
        BoostApps.Recorder recorder = new BoostApps.Recorder();
        AppMonitor.INSTANCE.startScan(new BoostApps.Recorder());
        AppMonitor.INSTANCE.startScan(recorder);
        recorder.await(12);
        BoostApps.awaitScans();
        List<AppEntry> results = AppMonitor.INSTANCE.getResults();
        assertFalse(results.isEmpty());
        Set<String> packages = new HashSet<String>();
        for (AppEntry entry : results) {
            assertTrue(entry.getPackageName().startsWith("com.example.app"));
            // add returns false for a repeat, so a package listed twice fails here.
            assertTrue(packages.add(entry.getPackageName()));
        }

        // Robolectric runs the sheet's animations to their end as it shows: the 3 s scan, then the 4 s countdown
        SDA sheet = Robolectric.setupActivity(SDA.class);
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.fast_boost_bottom_title);
        // The count in the title must match the monitor's results exactly.
        assertEquals(results.size() + " apps are slowing your phone down", title.getText().toString());
        TextView button = dialog.findViewById(R.id.ci_btn_tv);
        // The button ends on the countdown text for 1, the last value shown before the sheet moves
        // on.
        assertEquals(sheet.getString(R.string.ci_improve_countdown, 1), button.getText().toString());
        // By this point the sheet has finished itself and started CIA as its next activity.
        assertTrue(sheet.isFinishing());
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CIA.class.getName(), next.getComponent().getClassName());
    }
}
