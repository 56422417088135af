/*
 * Lists /proc, keeps only directories with all-digit names, builds an AndroidAppProcess for each
 * and keeps those whose name looks like a package. Entries that vanish or fail to parse are
 * skipped without notice, so the list can be shorter than the number of processes.
 */
package com.elriro.ads.boost.models;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The app processes listed under /proc (readable for other apps up to Android 6). */
public class ProcessList {

    /** Processes named like a package (no path); null when /proc cannot be listed. */
    public static List<AndroidAppProcess> getProcesses() {
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return null;
        }
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        for (File dir : dirs) {
            // Only pid directories have all-digit names; entries such as "self" or "meminfo" are
            // skipped.
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                AndroidAppProcess process = new AndroidAppProcess(dir);
                // "/system/bin/sh" has a slash and is dropped; "com.android.phone" has its first
                // dot at index 3 and is kept; ".x" has its dot at index 0 and is dropped.
                if (process.name.indexOf('/') < 0 && process.name.indexOf('.') > 0) {
                    processes.add(process);
                }
            } catch (IOException | RuntimeException e) {
                // the process ended or cannot be read
            }
        }
        return processes;
    }
}
