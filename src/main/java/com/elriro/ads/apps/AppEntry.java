/*
 * Holds one scanned app for display: its package name, label, icon and application info, plus a
 * size value that the scanner fills either with storage kilobytes (bytes divided by 1000) or with
 * a summed PSS figure, which is also in kilobytes.
 */
package com.elriro.ads.apps;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class AppEntry {
    private String packageName;
    private String label;
    private int size;
    private Drawable icon;
    private ApplicationInfo applicationInfo;

    public AppEntry(String packageName, String label, int size, Drawable icon, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.label = label;
        this.size = size;
        this.icon = icon;
        this.applicationInfo = applicationInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
