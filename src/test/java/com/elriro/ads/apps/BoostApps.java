/*
 * Supplies the scanner tests with apps installed through Robolectric's shadow package manager, and
 * with a main-thread handler that records what the scanners post. Tests first call awaitScans so
 * no earlier scan thread is still writing, then install apps. They then hand a Recorder to a
 * scanner and call await, which pumps the main looper because the scanners post from their own
 * threads.
 */
package com.elriro.ads.apps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Test feed for the scanners: installed apps through Robolectric's package manager, and a handler that keeps what it gets. */
public final class BoostApps {

    /** Waits for the scans running on their threads (the app's start begins one; they write shared lists). */
    public static void awaitScans() throws InterruptedException {
        // Threads are matched by the class names of the two scanners' nested ScanThread classes,
        // since no reference to them is held. getAllStackTraces lists only live threads, so a
        // finished scan is skipped.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getClass().getName();
            if (name.equals(AppMonitor.class.getName() + "$ScanThread") || name.equals(AppScanner.class.getName() + "$ScanThread")) {
                // join has no timeout, so a scan that never ends hangs the test here.
                thread.join();
            }
        }
    }

    /** Installs an app with a label and a uid, shown by the launcher query when launcher is true. */
    public static ApplicationInfo install(String packageName, int uid, boolean launcher) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.uid = uid;
        // The label the scanner tests expect is always "Label " plus the package name, for example
        // "Label com.example.app3".
        app.nonLocalizedLabel = "Label " + packageName;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        // Installing the PackageInfo makes the app known to the package manager; only the resolve
        // info below makes it answer the launcher query.
        pm.installPackage(info);
        if (launcher) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = packageName;
            resolve.activityInfo.name = packageName + ".Main";
            resolve.activityInfo.applicationInfo = app;
            // the launcher action and category are hidden strings: blank at run time
            pm.addResolveInfoForIntent(new Intent("", null).addCategory(""), resolve);
        }
        return app;
    }

    /** A main-thread handler that keeps a copy of every message. */
    public static final class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message because the looper recycles the original once
            // handleMessage returns, which would wipe what, args and obj before the test reads
            // them.
            messages.add(Message.obtain(msg));
        }

        /**
         * Builds a fresh list of the recorded what codes in arrival order, so assertions can
         * compare whole sequences.
         */
        public List<Integer> whats() {
            List<Integer> whats = new ArrayList<Integer>();
            for (Message m : messages) {
                whats.add(m.what);
            }
            return whats;
        }

        /** Runs the main looper until a message with this what has come (the scanners run on their own threads). */
        public void await(int what) throws InterruptedException {
            // At most 1000 rounds of idling plus a 5 ms sleep, about five seconds, then it returns
            // quietly even if the message never came, leaving the assertions that follow to fail.
            for (int i = 0; i < 1000 && !whats().contains(what); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
    }
}
