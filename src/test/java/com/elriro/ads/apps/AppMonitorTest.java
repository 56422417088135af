package com.elriro.ads.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Debug;
import android.support.design.widget.BottomSheetDialog;
import android.widget.TextView;

import com.elriro.ads.boost.CIA;
import com.elriro.ads.boost.R;
import com.elriro.ads.boost.SDA;
import com.elriro.ads.boost.models.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Android 7 lists running services: the monitor groups their processes per app, the scan sheet shows them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(sdk = 25, shadows = AppMonitorTest.MemoryShadow.class)
public class AppMonitorTest {

    /** Robolectric reports no process memory: each process gets its pid as its PSS. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    private static ActivityManager.RunningServiceInfo service(int pid, int uid, String process) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.pid = pid;
        info.uid = uid;
        info.process = process;
        info.service = new ComponentName(process.split(":")[0], "S" + pid);
        return info;
    }

    @Test
    public void monitorGroupsRunningProcessesPerAppAndLeavesOutSystemSelfHomeAndIdleApps() throws Exception {
        BoostApps.awaitScans();
        BoostApps.install("com.a", 10050, false);
        BoostApps.install("com.b", 10051, false);
        BoostApps.install("com.home", 10053, true);
        BoostApps.install("com.idle", 10055, false);
        BoostApps.install("android.sys", 1000, false);
        String self = RuntimeEnvironment.getApplication().getPackageName();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        services.add(service(101, 10050, "com.a"));
        services.add(service(101, 10050, "com.a"));
        services.add(service(102, 10050, "com.a:remote"));
        services.add(service(103, 10051, "com.b"));
        services.add(service(104, 1000, "android.sys"));
        services.add(service(105, 10052, self));
        services.add(service(106, 10053, "com.home"));
        services.add(service(0, 10055, "com.idle"));
        services.add(service(107, 10054, "com.gone"));
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(am).setServices(services);

        // the app's start has initialised the monitor
        BoostApps.Recorder recorder = new BoostApps.Recorder();
        AppMonitor.INSTANCE.startScan(recorder);
        recorder.await(12);

        List<String> found = new ArrayList<String>();
        for (AppEntry entry : AppMonitor.INSTANCE.getResults()) {
            found.add(entry.getPackageName() + "=" + entry.getLabel());
        }
        assertEquals(Arrays.asList("com.a=Label com.a", "com.b=Label com.b"), found);
        assertTrue(Config.FILTER.isExcluded("com.home"));
    }

    @Test
    public void scanSheetShowsTheMonitorsResultsCountsDownAndOpensTheBoost() throws Exception {
        BoostApps.awaitScans();
        BoostApps.install("com.a", 10050, false);
        BoostApps.install("com.b", 10051, false);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        services.add(service(101, 10050, "com.a"));
        services.add(service(103, 10051, "com.b"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(services);
        BoostApps.Recorder recorder = new BoostApps.Recorder();
        AppMonitor.INSTANCE.startScan(recorder);
        recorder.await(12);

        // Robolectric runs the sheet's animations to their end as it shows: the 3 s scan, then the 4 s countdown
        SDA sheet = Robolectric.setupActivity(SDA.class);
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.fast_boost_bottom_title);
        assertEquals("2" + sheet.getString(R.string.ci_bottom_sheet_info), title.getText().toString());
        TextView button = dialog.findViewById(R.id.ci_btn_tv);
        assertEquals(sheet.getString(R.string.ci_improve_countdown, 1), button.getText().toString());
        assertTrue(sheet.isFinishing());
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(CIA.class.getName(), next.getComponent().getClassName());
    }
}
