/*
 * Keeps one shared instance that lists apps with a size or memory figure and can stop them one by
 * one, reporting through a caller's Handler. After init supplies a Context, startScan runs a
 * background ScanThread whose source depends on the SDK level: aggregated usage stats with storage
 * sizes on O and later, per-uid process groups with summed PSS on M and earlier, and running
 * services on the levels between. On O and later and on the middle levels, an empty source falls
 * back to the launcher-activity scan in scanApps. Found apps arrive as message 1 carrying an
 * AppEntry, with message 0 at the start and 2 at the end of a scan. Killing needs startKilling to
 * bind a KillHandler to a fresh HandlerThread; each later triggerKill call handles the next entry
 * and posts 7 before and 8 after it.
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
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.elriro.ads.boost.StringCipher;
import com.elriro.ads.boost.models.AndroidAppProcess;
import com.elriro.ads.boost.models.Config;
import com.elriro.ads.boost.models.ProcessFilter;
import com.elriro.ads.boost.models.ProcessItem;
import com.elriro.ads.boost.models.ProcessList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields are filled by init and then read by the scan thread, the worker thread and callers, so
 * init must run first: startScan throws without it and scanApps returns at once.
 */
public class AppScanner {
    public static final String TAG = StringCipher.decrypt("");
    /**
     * Replaced on every startScan; the previous scan is only cancelled, not interrupted, so it
     * runs to its end without sending.
     */
    private ScanThread scanThread;
    /**
     * The worker thread and its handler are created together by startKilling and cleared together
     * by startKilling and stopKilling.
     */
    private WorkerThread workerThread;
    private Handler workerHandler;
    /**
     * Created eagerly when the class loads; KillHandler reaches killPackage through this field.
     */
    public static final AppScanner INSTANCE = new AppScanner();
    private Context context;
    private PackageManager packageManager;
    /**
     * Filled only by scanApps and cleared at its start; getApps hands out this same list object.
     */
    private ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
    private ActivityManager activityManager;
    /**
     * One reusable object, created on first refresh and overwritten in place by each later
     * refresh.
     */
    private ActivityManager.MemoryInfo memoryInfo;
    private Handler timerHandler;
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            refreshMemoryInfo();
            if (timerHandler != null) {
                // Reposting itself turns the task into a 5000 ms loop, which continues only while
                // timerHandler is non-null when a run finishes.
                timerHandler.postDelayed(refreshTask, 5000);
            }
        }
    };

    private AppScanner() {
        // NOP
    }

    /**
     * Stores the application context rather than the one passed in, so the singleton does not keep
     * a shorter-lived context alive; a null argument throws before any field changes.
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }
        this.context = context.getApplicationContext();
        this.activityManager = context.getSystemService(ActivityManager.class);
        this.packageManager = context.getPackageManager();
    }

    /**
     * Returns the shared MemoryInfo after refilling it, so earlier callers see later refreshes
     * through the same object. Before init, or when the query throws, the object keeps its
     * previous or default zero values.
     */
    public ActivityManager.MemoryInfo refreshMemoryInfo() {
        if (memoryInfo == null) {
            memoryInfo = new ActivityManager.MemoryInfo();
        }
        if (activityManager != null) {
            try {
                activityManager.getMemoryInfo(memoryInfo);
            } catch (Exception e) {
                Log.d(TAG, StringCipher.decrypt("") + e.toString());
            }
        }
        return memoryInfo;
    }

    /**
     * Calls the method found by findKillMethod reflectively with the package name, or
     * restartPackage when none is found. Every failure is logged and swallowed, including the
     * NullPointerException from a null activityManager before init, so callers get no signal that
     * a stop failed.
     */
    public void killPackage(String packageName) {
        // The reflective lookup runs again on every call; its result is not cached.
        Method killMethod = findKillMethod();

        try {
            if (killMethod != null) {
                killMethod.invoke(activityManager, packageName);
            } else {
                activityManager.restartPackage(packageName);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * getDeclaredMethod only sees methods declared on ActivityManager itself with a single String
     * parameter; any lookup failure yields null, which steers killPackage to its fallback.
     */
    private Method findKillMethod() {
        Method killMethod = null;
        try {
            killMethod = ActivityManager.class.getDeclaredMethod(
                    StringCipher.decrypt(""), String.class);
        } catch (Exception e) {
        }
        return killMethod;
    }

    /**
     * Needs a non-null handler and a prior init. Cancelling the earlier scan only stops its own
     * sends, so for a short time two scan threads may both be working.
     */
    public void startScan(Handler handler) {
        if (handler == null) {
            throw new IllegalArgumentException(StringCipher.decrypt(""));
        }
        if (context == null) {
            throw new IllegalStateException(StringCipher.decrypt(""));
        }

        if (scanThread != null) {
            scanThread.cancel();
            scanThread = null;
        }

        scanThread = new ScanThread(handler);
        scanThread.start();
    }

    /**
     * Tears down any earlier worker, then starts a new one whose KillHandler begins at index 0.
     * Nothing is stopped here; each triggerKill call processes exactly one entry.
     */
    public void startKilling(List<AppEntry> items, Handler handler, int delay) {
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        if (workerHandler != null) {
            // Dropping queued message 6 keeps pending triggers from reaching a handler that is
            // being replaced.
            workerHandler.removeMessages(6);
            workerHandler = null;
        }

        workerThread = new WorkerThread();
        workerThread.start();
        // HandlerThread.getLooper blocks until the thread has prepared its looper, which is why
        // start must come before it.
        workerHandler = new Handler(workerThread.getLooper(), new KillHandler(items, handler, delay));
    }

    /**
     * Does nothing before startKilling or after stopKilling. The single looper runs triggers in
     * order, and each one sleeps delay ms, so three calls with a delay of 500 take at least 1.5 s
     * in total.
     */
    public void triggerKill() {
        if (workerHandler != null) {
            workerHandler.sendMessage(workerHandler.obtainMessage(6));
        }
    }

    /**
     * Looper quit drops messages still waiting; an entry already being handled runs to its end.
     */
    public void stopKilling() {
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        if (workerHandler != null) {
            workerHandler.removeMessages(6);
            workerHandler = null;
        }
    }

    /**
     * Runs on the calling thread, which is the scan thread when ScanThread falls back to it. Each
     * kept launcher activity becomes an AppEntry, and message 1 is posted for it. It sends neither
     * message 0 nor 2, so the caller must send 2. It returns quietly before init, when the query
     * throws, or when it finds nothing.
     */
    public void scanApps(Handler handler) {
        if (packageManager == null) {
            return;
        }
        if (apps != null) {
            apps.clear();
        }
        // Matches activities by an action and a category held as StringCipher constants.
        Intent mainIntent = new Intent(StringCipher.decrypt(""), null);
        mainIntent.addCategory(StringCipher.decrypt(""));
        List<ResolveInfo> launcherApps = null;

        try {
            launcherApps = packageManager.queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
            Log.e(TAG, StringCipher.decrypt("") + e.toString());
        }

        if (launcherApps == null || launcherApps.size() <= 0) {
            return;
        }
        boolean isFiltered = false;
        // A package is skipped if it equals one of five cipher constants or this app's own
        // package, starts with a cipher prefix, gives fewer than two parts when split by a cipher
        // pattern (split takes a regular expression), or contains either of two cipher substrings.
        // The isEmpty guards matter because startsWith("") and contains("") are true for every
        // string, so an empty constant would otherwise skip all packages.
        for (ResolveInfo app : launcherApps) {
            isFiltered = app.activityInfo != null && app.activityInfo.packageName != null
                    && (StringCipher.decrypt("").equals(app.activityInfo.packageName)
                    || StringCipher.decrypt("").equals(app.activityInfo.packageName)
                    || StringCipher.decrypt("").equals(app.activityInfo.packageName)
                    || StringCipher.decrypt("").equals(app.activityInfo.packageName)
                    || StringCipher.decrypt("").equals(app.activityInfo.packageName)
                    || context.getPackageName().equals(app.activityInfo.packageName)
                    || (!StringCipher.decrypt("").isEmpty() && app.activityInfo.packageName.startsWith(StringCipher.decrypt("")))
                    || app.activityInfo.packageName.split(StringCipher.decrypt("")).length < 2
                    || (!StringCipher.decrypt("").isEmpty() && app.activityInfo.packageName.contains(StringCipher.decrypt("")))
                    || (!StringCipher.decrypt("").isEmpty() && app.activityInfo.packageName.contains(StringCipher.decrypt(""))));

            Log.d(TAG, StringCipher.decrypt("") + app.activityInfo.applicationInfo.name + StringCipher.decrypt("") + isFiltered);
            if (!isFiltered) {
                long bytes = 0;
                int size = 0;
                try {
                    // Below O nothing is queried, so bytes stays 0 and size is 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final List<StorageStats> storageStats = UsageUtils.queryStorageStats(context, app.activityInfo.packageName);
                        // Only the first StorageStats element is read; an empty list throws, and
                        // the catch below leaves size at its current value.
                        bytes = storageStats.get(0).getAppBytes();
                    }
                    // Truncating division into thousands of bytes: 2,500,000 bytes gives 2500.
                    size = (int) (bytes / 1000L);
                    Log.d(TAG, StringCipher.decrypt("") + size);
                } catch (Exception e) {
                    Log.d(TAG, StringCipher.decrypt("") + app.activityInfo.applicationInfo.name + StringCipher.decrypt("")
                            + isFiltered + StringCipher.decrypt("") + e.toString());
                }
                // An entry is added and posted only when UsageUtils.shouldSample(80) returns true,
                // so a package that passes the filter can still be left out of apps.
                if (UsageUtils.shouldSample(80) && this.apps != null) {
                    AppEntry appEntry = new AppEntry(app.activityInfo.packageName, app.activityInfo.applicationInfo.loadLabel(packageManager).toString(), size, app.activityInfo.loadIcon(packageManager),
                            app.activityInfo.applicationInfo);
                    Log.d(TAG, StringCipher.decrypt("") + appEntry);
                    this.apps.add(appEntry);
                    Log.d(TAG, StringCipher.decrypt("") + appEntry);
                    synchronized (this) {
                        if (handler != null) {
                            // Message 1 carries the new AppEntry as its obj.
                            handler.sendMessage(handler.obtainMessage(1, appEntry));
                        }
                    }
                }
            }
        }
    }

    public ArrayList<AppEntry> getApps() {
        Log.d(TAG, StringCipher.decrypt("") + apps);
        return apps;
    }

    /**
     * A looper thread at background priority that runs the KillHandler callbacks one at a time.
     */
    private final class WorkerThread extends HandlerThread {
        public WorkerThread() {
            super(StringCipher.decrypt(""), android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    /**
     * Holds its own position into items, which is stored, not copied. The caller's list is read at
     * each trigger, so changing it during a run changes which entries later triggers reach.
     */
    private final class KillHandler implements Handler.Callback {
        private List<AppEntry> items;
        private int index;
        private Handler handler;
        private int delay;

        public KillHandler(List<AppEntry> items, Handler handler, int delay) {
            this.items = items;
            this.index = 0;
            this.handler = handler;
            this.delay = delay;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 6) {
                    AppEntry entry = items.get(index);
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(7, index, items.size(), entry));
                    }
                    INSTANCE.killPackage(entry.getPackageName());
                    try {
                        // The sleep blocks the worker looper, so queued triggers wait. A negative
                        // delay makes sleep throw IllegalArgumentException after 7 and the kill;
                        // the outer catch then skips message 8 and the index step, so the next
                        // trigger repeats the same entry.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(8, index, items.size(), entry));
                    }

                    index++;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Its handler field doubles as the cancel flag. cancel nulls it under this thread's lock, and
     * each send made directly in run checks it under that same lock, so run's own sends stop once
     * cancel returns.
     */
    private final class ScanThread extends Thread {
        private Handler handler;

        public ScanThread(Handler handler) {
            this.handler = handler;
        }

        public void cancel() {
            synchronized (this) {
                this.handler = null;
            }
        }

        @Override
        public void run() {
            boolean isFiltered = false;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // Message 0 marks the start. If cancel ran before the thread got here, it exits
            // without sending anything.
            synchronized (this) {
                if (handler == null) {
                    return;
                }
                handler.sendEmptyMessage(0);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                long endTime = System.currentTimeMillis();
                // The window covers the last 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms.
                long startTime = endTime - 86400000L;
                Map<String, UsageStats> usageByPackage = null;
                // Without usage access the map stays null, and the else branch falls back to
                // scanApps.
                if (UsageUtils.hasUsageAccess(context)) {
                    usageByPackage = ((UsageStatsManager) context.getSystemService(StringCipher.decrypt("")))
                            .queryAndAggregateUsageStats(startTime, endTime);
                }
                if (usageByPackage != null && !usageByPackage.isEmpty()) {
                    for (Map.Entry<String, UsageStats> entry : usageByPackage.entrySet()) {
                        UsageStats stats = entry.getValue();
                        String packageName = stats.getPackageName();
                        ApplicationInfo app = null;
                        try {
                            // Packages that are not installed make getApplicationInfo throw; they
                            // are logged and skipped.
                            app = packageManager.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // NOP
                        }
                        if (app == null) {
                            Log.w(StringCipher.decrypt(""), StringCipher.decrypt("") + packageName
                                    + StringCipher.decrypt(""));
                            continue;
                        }
                        // Extra usage counters read by reflection; missing fields leave them at 0
                        int launchCount = 0;
                        try {
                            launchCount = UsageStats.class.getField(StringCipher.decrypt("")).getInt(stats);
                        } catch (Exception e) {
                            // NOP
                        }
                        int usageCount = 0;
                        try {
                            usageCount = UsageStats.class.getField(StringCipher.decrypt("")).getInt(stats);
                        } catch (Exception e) {
                            // NOP
                        }
                        long beginTime = stats.getFirstTimeStamp();
                        long stopTime = stats.getLastTimeStamp();
                        long totalTimeInForeground = stats.getTotalTimeInForeground();
                        Log.d(StringCipher.decrypt(""),
                                StringCipher.decrypt("") + packageName + StringCipher.decrypt("")
                                        + usageCount + StringCipher.decrypt("") + launchCount
                                        + StringCipher.decrypt("") + beginTime + StringCipher.decrypt("")
                                        + stopTime + StringCipher.decrypt("") + totalTimeInForeground);
                        // The default activity resolved below has its package added to the shared
                        // Config.FILTER, so isExcluded rejects that package here and in later
                        // scans.
                        ProcessFilter filter = Config.FILTER;

                        Intent mainIntent = new Intent(StringCipher.decrypt(""));
                        mainIntent.addCategory(StringCipher.decrypt(""));
                        ResolveInfo home = packageManager.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (home != null && home.activityInfo != null) {
                            filter.add(home.activityInfo.packageName);
                        }

                        // Same name rules as scanApps except that no isEmpty guards are used, plus
                        // the shared filter's exclusions.
                        isFiltered = StringCipher.decrypt("").equals(packageName) || StringCipher.decrypt("").equals(packageName)
                                || StringCipher.decrypt("").equals(packageName)
                                || StringCipher.decrypt("").equals(packageName)
                                || StringCipher.decrypt("").equals(packageName) || context.getPackageName().equals(packageName)
                                || packageName.startsWith(StringCipher.decrypt(""))
                                || packageName.split(StringCipher.decrypt("")).length < 2
                                || packageName.contains(StringCipher.decrypt(""))
                                || packageName.contains(StringCipher.decrypt(""))
                                || filter.isExcluded(packageName);
                        // When neither reflected field exists, both counters stay 0 and every
                        // package is dropped at this point.
                        if (!isFiltered && (usageCount > 0 || launchCount != 0)) {
                            CharSequence appname = app.loadLabel(packageManager);
                            String name = appname != null ? appname.toString() : packageName;
                            Drawable icon = app.loadIcon(packageManager);
                            int pss = 0;
                            try {
                                final List<StorageStats> storageStats = UsageUtils.queryStorageStats(context, packageName);
                                long allBytes = storageStats.get(0).getAppBytes();
                                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + allBytes);
                                // Here pss holds app bytes in thousands, not memory: 4,200,000
                                // bytes gives 4200.
                                pss = (int) (allBytes / 1000L);
                            } catch (Exception e) {
                            }
                            // A zero size, including one left by a failed storage query, skips the
                            // package.
                            if (pss == 0) {
                                continue;
                            }
                            AppEntry appEntry = new AppEntry(packageName, name, pss, icon, app);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + appEntry);
                            synchronized (this) {
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(1, appEntry));
                                }
                            }
                        }
                    }
                    // Message 2 ends the scan whether or not any message 1 was posted.
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }
                } else {
                    // scanApps receives the current handler value and posts its own message 1s;
                    // message 2 is still sent here.
                    scanApps(handler);
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                long begin = System.currentTimeMillis();
                List<AndroidAppProcess> processes = ProcessList.getProcesses();

                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("")
                        + (System.currentTimeMillis() - begin) + StringCipher.decrypt(""));
                // On this path a null process list ends the scan with message 2 alone; there is no
                // fallback to scanApps.
                if (processes == null) {
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }
                    return;
                }

                ProcessFilter filter = Config.FILTER;

                Intent mainIntent = new Intent(StringCipher.decrypt(""));
                mainIntent.addCategory(StringCipher.decrypt(""));
                ResolveInfo home = packageManager.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (home != null && home.activityInfo != null) {
                    filter.add(home.activityInfo.packageName);
                }
                // Processes are grouped by uid, so packages sharing a uid become one entry named
                // after the first process in that group. For example, uid 10123 with pids 501 and
                // 502 gives one AppEntry whose PSS covers both.
                SparseArray<List<AndroidAppProcess>> groups = new SparseArray<List<AndroidAppProcess>>();
                for (int i = 0; i < processes.size(); i++) {
                    AndroidAppProcess process = processes.get(i);
                    // Get-or-create: put stores the list again even when it already existed, which
                    // has no effect for the same key.
                    List<AndroidAppProcess> list = groups.get(process.uid);
                    if (list == null) {
                        list = new ArrayList<AndroidAppProcess>();
                    }
                    list.add(process);
                    groups.put(process.uid, list);
                }
                for (int i = 0; i < groups.size(); i++) {
                    int uid = groups.keyAt(i);
                    List<AndroidAppProcess> list = groups.get(uid);
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid
                            + StringCipher.decrypt("") + list + StringCipher.decrypt(""));
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    AndroidAppProcess process = list.get(0);
                    String packageName = process.getPackageName();

                    // Uids below 10000 belong to the system, not to installed apps, and are
                    // skipped along with the name rules and the shared filter.
                    isFiltered = uid < 10000 || StringCipher.decrypt("").equals(packageName) || StringCipher.decrypt("").equals(packageName)
                            || StringCipher.decrypt("").equals(packageName)
                            || StringCipher.decrypt("").equals(packageName)
                            || StringCipher.decrypt("").equals(packageName) || context.getPackageName().equals(packageName)
                            || packageName.startsWith(StringCipher.decrypt(""))
                            || filter.isExcluded(packageName);
                    if (!isFiltered) {
                        ApplicationInfo app = getAppInfo(packageName);
                        if (app == null) {
                            Log.e(StringCipher.decrypt(""), StringCipher.decrypt("") + packageName
                                    + StringCipher.decrypt(""));
                            continue;
                        }

                        CharSequence appname = app.loadLabel(packageManager);
                        String name = appname != null ? appname.toString() : packageName;
                        Drawable icon = app.loadIcon(packageManager);
                        int[] pids = new int[list.size()];
                        for (int j = 0; j < list.size(); j++) {
                            AndroidAppProcess p = list.get(j);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + p.getPackageName()
                                    + StringCipher.decrypt("") + p.pid);
                            pids[j] = p.pid;
                        }
                        Debug.MemoryInfo[] memoryInfos = null;
                        int pss = 0;
                        if (activityManager != null) {
                            // getTotalPss is in kilobytes; the sum covers every pid in the group,
                            // so 12000 and 3000 give 15000. On this path an entry is posted even
                            // when the sum is 0.
                            memoryInfos = activityManager.getProcessMemoryInfo(pids);
                            if (memoryInfos != null && memoryInfos.length > 0) {
                                for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                                    pss += memoryInfo.getTotalPss();
                                }
                            }
                        }

                        AppEntry appEntry = new AppEntry(packageName, name, pss, icon, app);
                        synchronized (this) {
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(1, appEntry));
                            }
                        }
                    }
                }
                synchronized (this) {
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                        Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    }
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Builds one ProcessItem per distinct process name, using the pid, uid and service
                // package of the first running service seen for it.
                List<ProcessItem> processes = new ArrayList<ProcessItem>();
                ActivityManager am = (ActivityManager) context.getSystemService(StringCipher.decrypt(""));
                List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
                List<String> processNames = new ArrayList<String>();
                if (runningServices != null && !runningServices.isEmpty()) {
                    for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                        // A linear search on a list keeps the first service of each process and
                        // skips the rest.
                        if (processNames.contains(serviceInfo.process)) {
                            continue;
                        }
                        processNames.add(serviceInfo.process);
                        processes.add(new ProcessItem(serviceInfo.pid, serviceInfo.uid, serviceInfo.service.getPackageName()));
                    }
                }
                // An empty service list makes scanApps supply the entries, then message 2 is sent.
                if (processes == null || processes.isEmpty()) {
                    scanApps(handler);
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }
                } else {
                    ProcessFilter filter = Config.FILTER;

                    Intent mainIntent = new Intent(StringCipher.decrypt(""));
                    mainIntent.addCategory(StringCipher.decrypt(""));
                    ResolveInfo home = packageManager.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (home != null && home.activityInfo != null) {
                        filter.add(home.activityInfo.packageName);
                    }
                    SparseArray<List<ProcessItem>> groups = new SparseArray<List<ProcessItem>>();
                    if (processes != null && processes.size() > 0) {
                        for (int i = 0; i < processes.size(); i++) {
                            ProcessItem process = processes.get(i);
                            List<ProcessItem> list = groups.get(process.uid);
                            if (list == null) {
                                list = new ArrayList<ProcessItem>();
                            }
                            list.add(process);
                            groups.put(process.uid, list);
                        }
                    }
                    if (groups != null && groups.size() > 0) {
                        for (int i = 0; i < groups.size(); i++) {
                            int uid = groups.keyAt(i);
                            List<ProcessItem> list = groups.get(uid);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + uid
                                    + StringCipher.decrypt("") + list + StringCipher.decrypt(""));
                            if (list == null || list.isEmpty()) {
                                continue;
                            }
                            ProcessItem process = list.get(0);
                            String packageName = process.getPackageName();

                            isFiltered = uid < 10000 || StringCipher.decrypt("").equals(packageName) || StringCipher.decrypt("").equals(packageName)
                                    || StringCipher.decrypt("").equals(packageName)
                                    || StringCipher.decrypt("").equals(packageName)
                                    || StringCipher.decrypt("").equals(packageName) || context.getPackageName().equals(packageName)
                                    || packageName.startsWith(StringCipher.decrypt(""))
                                    || filter.isExcluded(packageName);

                            if (!isFiltered) {
                                ApplicationInfo app = getAppInfo(packageName);
                                if (app == null) {
                                    Log.e(StringCipher.decrypt(""),
                                            StringCipher.decrypt("") + packageName + StringCipher.decrypt(""));
                                    continue;
                                }

                                CharSequence appname = app.loadLabel(packageManager);
                                String name = appname != null ? appname.toString() : packageName;
                                Drawable icon = app.loadIcon(packageManager);
                                int[] pids = new int[list.size()];
                                for (int j = 0; j < list.size(); j++) {
                                    ProcessItem p = list.get(j);
                                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + p.getPackageName()
                                            + StringCipher.decrypt("") + p.pid);
                                    pids[j] = p.pid;
                                }
                                Debug.MemoryInfo[] memoryInfos = null;
                                int pss = 0;
                                if (am != null) {
                                    // Uses the ActivityManager fetched at the top of this branch,
                                    // not the one stored by init.
                                    memoryInfos = am.getProcessMemoryInfo(pids);
                                    if (memoryInfos != null && memoryInfos.length > 0) {
                                        for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                                            pss += memoryInfo.getTotalPss();
                                        }
                                    }
                                }

                                // Unlike the M-and-earlier path, groups with zero total PSS are
                                // skipped here.
                                if (pss == 0) {
                                    continue;
                                }

                                AppEntry appEntry = new AppEntry(packageName, name, pss, icon, app);
                                synchronized (this) {
                                    if (handler != null) {
                                        handler.sendMessage(handler.obtainMessage(1, appEntry));
                                    }
                                }
                            }
                        }
                    }
                    // Message 2 follows the loop, so it is sent even when every group was filtered
                    // out.
                    synchronized (this) {
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                            Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null on any Throwable, including the NullPointerException from a null packageManager
     * before init; the callers skip the package on null.
     */
    private ApplicationInfo getAppInfo(String packageName) {
        ApplicationInfo app = null;
        try {
            app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Throwable ignored) {
        }
        return app;
    }
}
