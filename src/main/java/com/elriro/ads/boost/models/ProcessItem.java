/*
 * A fixed record of pid, uid and package name: every field is final and set only by the
 * constructor.
 */
package com.elriro.ads.boost.models;

/** A running process as ActivityManager reports it for a service. */
public class ProcessItem {
    public final int pid;
    public final int uid;
    private final String packageName;

    public ProcessItem(int pid, int uid, String packageName) {
        this.pid = pid;
        this.uid = uid;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
