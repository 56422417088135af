/*
 * Loads the yc_nonsdk native library when the class is initialized and exposes one lazily created
 * shared instance whose ensureVisibleAll forwards to the native visibleAll call, logging a false
 * result and printing any thrown error.
 */
package com.yc.nonsdk;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class NonSdkManager {

    private static NonSdkManager instance = null;
    static {
        try {
            // If loading fails the error is only printed, so a later visibleAll call throws, which
            // ensureVisibleAll catches.
            System.loadLibrary("yc_nonsdk");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private NonSdkManager(){
    }
    public static NonSdkManager getInstance() {
        if(instance == null){
            synchronized (NonSdkManager.class) {
                if (instance == null)
                    instance = new NonSdkManager();
            }
        }
        return instance;
    }


    private native boolean visibleAll();

    /**
     * Asks the native library to lift the non-SDK API restrictions; only logs when that fails.
     * Always returns false.
     */
    public boolean ensureVisibleAll() {
        try {
            if (!visibleAll()) {
                Log.e("NonSdkManager", "visibleAllApi fail...");
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
