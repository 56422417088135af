/*
 * Singleton that scans apps on a background thread and reports the outcome through a caller's
 * Handler. init must come first to store the context and system services, then startScan makes a
 * fresh result list and starts a ScanThread that fills it and posts message 12 when done, after
 * which getResults gives the entries. From Android O up it reads the last day of usage stats and
 * per-package storage stats, falling back to AppScanner when no stats come back; on API 24 and 25
 * it groups running services by uid and sums their PSS; on older releases it does the same with
 * processes from ProcessList. Every path drops packages matched by fixed names, a prefix, the app
 * itself and the shared Config.FILTER.
 */
package com.elriro.ads.apps;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import com.elriro.ads.boost.StringCipher;
import com.elriro.ads.boost.models.AndroidAppProcess;
import com.elriro.ads.boost.models.Config;
import com.elriro.ads.boost.models.ProcessItem;
import com.elriro.ads.boost.models.ProcessFilter;
import com.elriro.ads.boost.models.ProcessList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppMonitor {
    /**
     * The log tag and every message, service name and intent string in this class come from
     * StringCipher.decrypt at run time.
     */
    public static final String TAG = StringCipher.decrypt("");

    private AppMonitor() {
    }

    /**
     * Created eagerly, so every caller shares one scanner, one result list and at most one
     * attached scan thread.
     */
    public static final AppMonitor INSTANCE = new AppMonitor();

    /**
     * Both services are set by init and stay null until then, and the scan thread reads them
     * without checking.
     */
    private ActivityManager activityManager;
    private PackageManager packageManager;

    /**
     * Replaced by each startScan and filled from the scan thread, so a reader should wait for
     * message 12 before trusting its contents.
     */
    private List<AppEntry> results = new ArrayList<AppEntry>();

    private ScanThread scanThread;

    private Context context;

    /**
     * Must run before startScan, which otherwise throws IllegalStateException; keeping the
     * application context stops the singleton from holding on to an Activity.
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }

        this.context = context.getApplicationContext();
        activityManager = context.getSystemService(ActivityManager.class);
        packageManager = context.getPackageManager();
    }

    public void startScan(Handler handler) {
        // each scan fills a list of its own: a replaced scan still running keeps to the old one
        results = new ArrayList<AppEntry>();
        if (handler == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }

        if (context == null) {
            throw new IllegalStateException(StringCipher.decrypt(""));
        }

        // Detaching the previous thread only stops it from posting to its handler; it keeps
        // running and keeps adding to its own older list, which no longer backs getResults.
        if (scanThread != null) {
            scanThread.detach();
            scanThread = null;
        }

        scanThread = new ScanThread(handler);
        scanThread.start();
    }


    /**
     * Its handler field is guarded by this thread's own monitor: detach and every final post lock
     * it, so once detach returns this thread sends no further message.
     */
    private final class ScanThread extends Thread {
        private Handler handler;
        // the list startScan made for this scan; run() adds to it, not to a later scan's
        private final List<AppEntry> results = AppMonitor.this.results;

        public ScanThread(Handler handler) {
            this.handler = handler;
        }

        public void detach() {
            synchronized (this) {
                this.handler = null;
            }
        }

        @Override
        public void run() {
            Log.d(TAG, StringCipher.decrypt(""));

            // Background priority keeps the package and stats lookups from competing with the UI
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                long currentTime = System.currentTimeMillis();
                Map<String, UsageStats> stats = null;
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, a one-day window that still fits in int
                // arithmetic before it is widened to long.
                long oneDayBeforeTime = currentTime - 24 * 60 * 60 * 1000;

                // Without usage access, stats stays null and the else branch below hands the scan
                // to AppScanner instead.
                if (UsageUtils.hasUsageAccess(context)) {
                    UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(StringCipher.decrypt(""));
                    stats = statsManager.queryAndAggregateUsageStats(oneDayBeforeTime, currentTime);
                }
                if (stats != null && !stats.isEmpty()) {
                    for (Map.Entry<String, UsageStats> statsEntry : stats.entrySet()) {
                        UsageStats usageStats = statsEntry.getValue();
                        String packageName = usageStats.getPackageName();

                        ApplicationInfo applicationInfo = null;
                        // Packages present in the stats but no longer installed throw
                        // NameNotFoundException; info stays null and the entry is skipped just
                        // below.
                        try {
                            applicationInfo = packageManager.getApplicationInfo(packageName,
                                    0);
                        } catch (PackageManager.NameNotFoundException e) {
                        }

                        if (applicationInfo == null) {
                            Log.w(TAG, StringCipher.decrypt("") + packageName + StringCipher.decrypt(""));
                            continue;
                        }

                        // Both counters are read by reflection from a public field whose name is
                        // decrypted; if the field is missing or unreadable the count stays 0.
                        int launchCount = 0;
                        try {
                            launchCount = UsageStats.class.getField(StringCipher.decrypt("")).getInt(usageStats);
                        } catch (Exception ignore) {
                        }

                        int usageCount = 0;
                        try {
                            usageCount = UsageStats.class.getField(StringCipher.decrypt("")).getInt(usageStats);
                        } catch (Exception ignore) {
                        }


                        long firstTimeStamp = usageStats.getFirstTimeStamp();
                        long lastTimeStamp = usageStats.getLastTimeStamp();
                        long duration = usageStats.getTotalTimeInForeground();

                        Log.d(TAG, StringCipher.decrypt("") +
                                packageName +
                                 StringCipher.decrypt("") +
                                usageCount +  StringCipher.decrypt("") +
                                launchCount +  StringCipher.decrypt("") +
                                firstTimeStamp +  StringCipher.decrypt("") +
                                lastTimeStamp + StringCipher.decrypt("") + duration);


                        // Config.FILTER is shared state: the package of the activity that resolves
                        // the decrypted action and category is added to it, so that package counts
                        // as excluded in the check below. This runs once for every stats entry.
                        ProcessFilter filter = Config.FILTER;
                        {
                            Intent intent = new Intent(StringCipher.decrypt(""));
                            intent.addCategory(StringCipher.decrypt(""));

                            ResolveInfo launchInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (launchInfo != null && launchInfo.activityInfo != null) {
                                filter.add(launchInfo.activityInfo.packageName);
                            }
                        }

                        // Skipped packages are five fixed names, this app, one prefix, names that
                        // split into fewer than two pieces on a decrypted regex, names holding
                        // either of two substrings, and anything the filter excludes.
                        if (StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                context.getPackageName().equals(packageName) ||
                                packageName.startsWith(StringCipher.decrypt("")) ||
                                packageName.split(StringCipher.decrypt("")).length < 2 ||
                                packageName.contains(StringCipher.decrypt("")) ||
                                packageName.contains(StringCipher.decrypt("")) ||
                                filter.isExcluded(packageName)) {
                            continue;
                        }

                        // An app is kept only if one counter is nonzero, which drops packages that
                        // appear in the window without recorded use.
                        if (usageCount <= 0 && launchCount == 0) {
                            continue;
                        }
                        CharSequence label = applicationInfo.loadLabel(packageManager);
                        String appName = label != null ? label.toString() : packageName;
                        Drawable icon = applicationInfo.loadIcon(packageManager);

                        // queryStorageStats gives one StorageStats per volume, and only the first
                        // is used. An empty list makes get(0) throw; the catch leaves memory at 0
                        // and the app is skipped. For example, 52,345,678 app bytes give 52,345
                        // kB.
                        int memory = 0;
                        try {
                            List<StorageStats> storageStatsList = UsageUtils.queryStorageStats(context, packageName);

                            long totalBytes = storageStatsList.get(0).getAppBytes();
                            Log.d(TAG, StringCipher.decrypt("") + totalBytes);

                            // # of bytes to kB
                            memory = (int)(totalBytes / 1000);
                        } catch (Exception e) {
                            // donothing
                        }
                        if (memory == 0) {
                            continue;
                        }

                        AppEntry entry = new AppEntry(packageName, appName, memory, icon, applicationInfo);
                        Log.d(TAG, StringCipher.decrypt("") + entry);
                        results.add(entry);
                    }

                    // The lock pairs with detach, so a replaced scan cannot post a completion
                    // message to a handler it has lost.
                    synchronized (this) {
                        if (handler != null) {
                            // scan finished
                            handler.sendEmptyMessage(12);
                            Log.d(TAG, StringCipher.decrypt(""));
                        }
                    }
                } else {
                    // Locking the AppScanner singleton keeps two scans from running it at once;
                    // its list is copied into this scan's own results.
                    synchronized (AppScanner.INSTANCE) {
                        AppScanner.INSTANCE.scanApps(handler);
                        List<AppEntry> apps = AppScanner.INSTANCE.getApps();
                        results.addAll(apps);
                    }

                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(12);
                            Log.d(TAG, StringCipher.decrypt(""));
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Runs on API 24 and 25 only, because O and later took the first branch and M and
                // older fall to the last one.
                List<ProcessItem> processEntries = new ArrayList<>();
                ActivityManager serviceManager = (ActivityManager) context.getSystemService(StringCipher.decrypt(""));
                // Integer.MAX_VALUE asks for every running service, with no cap on the count.
                List<ActivityManager.RunningServiceInfo> runningServices =
                        serviceManager.getRunningServices(Integer.MAX_VALUE);
                List<String> collectedProcesses = new ArrayList<String>();

                if (runningServices != null && runningServices.size() > 0) {
                    for (ActivityManager.RunningServiceInfo runningService :
                            runningServices) {
                        String processName = runningService.process;

                        // Each process name is kept once, recorded with the pid, uid and package
                        // of the first service seen in it; List.contains makes this check linear
                        // per service.
                        if (!collectedProcesses.contains(processName)) {
                            collectedProcesses.add(processName);

                            processEntries.add(new ProcessItem(runningService.pid, runningService.uid,
                                    runningService.service.getPackageName()));
                        }
                    }
                }

                ProcessFilter filter = Config.FILTER;
                {
                    Intent intent = new Intent(StringCipher.decrypt(""));
                    intent.addCategory(StringCipher.decrypt(""));

                    ResolveInfo launchInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (launchInfo != null && launchInfo.activityInfo != null) {
                        filter.add(launchInfo.activityInfo.packageName);
                    }
                }

                // The uid is the key, so processes of one app, or of packages sharing a uid, end
                // up in one list.
                SparseArray<List<ProcessItem>> runningProcesses = new SparseArray<List<ProcessItem>>();

                int size = processEntries.size();
                for (int i = 0; i < size; i++) {
                    ProcessItem processEntry = processEntries.get(i);

                    List<ProcessItem> appRunningProcesses = runningProcesses.get(processEntry.uid);
                    if (appRunningProcesses == null) {
                        appRunningProcesses = new ArrayList<ProcessItem>();
                    }
                    appRunningProcesses.add(processEntry);
                    // put is repeated even for an existing list; for a new uid it is what stores
                    // the list.
                    runningProcesses.put(processEntry.uid, appRunningProcesses);
                }
                size = runningProcesses.size();
                for (int i = 0; i < size; i++) {
                    int uid = runningProcesses.keyAt(i);
                    List<ProcessItem> appRunningProcesses = runningProcesses.get(uid);

                    Log.d(TAG, StringCipher.decrypt("") + uid + StringCipher.decrypt("") + appRunningProcesses.size() + StringCipher.decrypt(""));

                    // The first process's package stands for the whole uid group in the filter
                    // check and the label lookup.
                    ProcessItem processEntry = appRunningProcesses.get(0);
                    String packageName = processEntry.getPackageName();

                    // Android gives app uids values from 10000 upward, so lower uids belong to the
                    // system and are skipped; this branch has no split or substring tests.
                    if (processEntry.uid < 10000 ||
                            StringCipher.decrypt("").equals(packageName) ||
                            StringCipher.decrypt("").equals(packageName) ||
                            StringCipher.decrypt("").equals(packageName) ||
                            StringCipher.decrypt("").equals(packageName) ||
                            StringCipher.decrypt("").equals(packageName) ||
                            context.getPackageName().equals(packageName) ||
                            packageName.startsWith(StringCipher.decrypt("")) ||
                            filter.isExcluded(packageName)) {
                        continue;
                    }
                    ApplicationInfo applicationInfo = findAppInfo(packageName);
                    if (applicationInfo == null) {
                        Log.e(TAG, StringCipher.decrypt("") + packageName + StringCipher.decrypt(""));
                        continue;
                    }

                    CharSequence label = applicationInfo.loadLabel(packageManager);
                    String appName = label != null ? label.toString() : packageName;
                    Drawable icon = applicationInfo.loadIcon(packageManager);

                    // uid lowerbound is 10000
                    int pids[] = new int[appRunningProcesses.size()];

                    int processLength = appRunningProcesses.size();
                    for (int j = 0; j < processLength; j++) {
                        ProcessItem appProc = appRunningProcesses.get(j);
                        Log.d(TAG, StringCipher.decrypt("") + appProc.getPackageName() + StringCipher.decrypt("") + appProc.pid);
                        pids[j] = appProc.pid;
                    }

                    // getProcessMemoryInfo returns one MemoryInfo per pid, and getTotalPss is in
                    // kB. Two pids with PSS 30,000 and 12,500 give memory 42,500.
                    int memory = 0;
                    if (serviceManager != null) {
                        Debug.MemoryInfo[] memoryInfo = serviceManager.getProcessMemoryInfo(pids);
                        if (memoryInfo != null && memoryInfo.length > 0) {
                            for (Debug.MemoryInfo appMemInfo : memoryInfo) {
                                memory += appMemInfo.getTotalPss();
                            }
                        }
                    }

                    // Apps whose summed PSS is 0 are left out of the results.
                    if (memory == 0) {
                        continue;
                    }

                    AppEntry entry = new AppEntry(packageName, appName, memory, icon, applicationInfo);
                    results.add(entry);
                }

                synchronized (this) {
                    if (handler != null) {
                        handler.sendEmptyMessage(12);
                        Log.d(TAG, StringCipher.decrypt(""));
                    }
                }
            } else {
                // Time spent reading the process list is logged in milliseconds.
                long start = System.currentTimeMillis();
                List<AndroidAppProcess> runningProcesses = ProcessList.getProcesses();
                Log.d(TAG, StringCipher.decrypt("")
                    + (System.currentTimeMillis() - start) + StringCipher.decrypt(""));

                // A null process list still posts message 12, so the caller finishes the scan with
                // an empty result list.
                if (runningProcesses == null) {
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(12);
                            Log.d(TAG, StringCipher.decrypt(""));
                        }
                    }
                } else {

                    // Updates the same shared filter as the other branches before the grouping
                    // below.
                    ProcessFilter filter = Config.FILTER;
                    {
                        Intent intent = new Intent(StringCipher.decrypt(""));
                        intent.addCategory(StringCipher.decrypt(""));

                        ResolveInfo launchInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (launchInfo != null && launchInfo.activityInfo != null) {
                            filter.add(launchInfo.activityInfo.packageName);
                        }
                    }

                    SparseArray<List<AndroidAppProcess>> uidRunningProcesses = new SparseArray<List<AndroidAppProcess>>();

                    int size = runningProcesses.size();
                    for (int i = 0; i < size; i++) {
                        AndroidAppProcess androidAppProcess = runningProcesses.get(i);

                        List<AndroidAppProcess> appRunningProcesses = uidRunningProcesses.get(androidAppProcess.uid);
                        if (appRunningProcesses == null) {
                            appRunningProcesses = new ArrayList<AndroidAppProcess>();
                        }
                        appRunningProcesses.add(androidAppProcess);
                        uidRunningProcesses.put(androidAppProcess.uid, appRunningProcesses);
                    }
                    size = uidRunningProcesses.size();
                    for (int i = 0; i < size; i++) {
                        int uid = uidRunningProcesses.keyAt(i);
                        List<AndroidAppProcess> appRunningProcesses = uidRunningProcesses.get(uid);

                        Log.d(TAG, StringCipher.decrypt("") + uid + StringCipher.decrypt("") + appRunningProcesses.size() + StringCipher.decrypt(""));

                        AndroidAppProcess appProc = appRunningProcesses.get(0);
                        String packageName = appProc.getPackageName();

                        if (appProc.uid < 10000 ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                StringCipher.decrypt("").equals(packageName) ||
                                context.getPackageName().equals(packageName) ||
                                packageName.startsWith(StringCipher.decrypt("")) ||
                                filter.isExcluded(packageName)) {
                            continue;
                        }
                        ApplicationInfo applicationInfo = findAppInfo(packageName);
                        if (applicationInfo == null) {
                            Log.e(TAG, StringCipher.decrypt("") + packageName + StringCipher.decrypt(""));
                            continue;
                        }

                        CharSequence label = applicationInfo.loadLabel(packageManager);
                        String appName = label != null ? label.toString() : packageName;
                        Drawable icon = applicationInfo.loadIcon(packageManager);

                        // uid lowerbound is 10000
                        int pids[] = new int[appRunningProcesses.size()];

                        int processLength = appRunningProcesses.size();
                        for (int j = 0; j < processLength; j++) {
                            AndroidAppProcess appProcess = appRunningProcesses.get(j);
                            Log.d(TAG, StringCipher.decrypt("") + appProcess.getPackageName() + StringCipher.decrypt("") + appProcess.pid);
                            pids[j] = appProcess.pid;
                        }

                        // Uses the ActivityManager from init, whereas the API 24 to 25 branch uses
                        // one fetched by a decrypted service name.
                        int memory = 0;
                        if (activityManager != null) {
                            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                            if (memoryInfo != null && memoryInfo.length > 0) {
                                for (Debug.MemoryInfo appMemInfo : memoryInfo) {
                                    memory += appMemInfo.getTotalPss();
                                }
                            }
                        }


                        // In this branch an entry is added even when its PSS sum is 0.
                        AppEntry entry = new AppEntry(packageName, appName, memory, icon, applicationInfo);
                        results.add(entry);
                    }

                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(12);
                            Log.d(TAG, StringCipher.decrypt(""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for any Throwable, not only NameNotFoundException, so callers test for null and
     * skip the package.
     */
    private ApplicationInfo findAppInfo(String packageName) {
        ApplicationInfo info = null;

        try {
            info = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (Throwable e) {
        }
        return info;
    }

    /**
     * Returns the live list of the latest startScan, not a copy; before message 12 it may still be
     * growing.
     */
    public List<AppEntry> getResults() {
        return results;
    }
}
