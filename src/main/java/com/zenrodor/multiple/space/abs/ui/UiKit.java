/*
 * Keeps one AndroidDeferredManager, created when the class loads, and returns that same instance
 * from every defer call.
 */
package com.zenrodor.multiple.space.abs.ui;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * Hands out the one deferred manager that runs the activities' deferred work.
 */
public class UiKit {

    private static final AndroidDeferredManager deferredManager = new AndroidDeferredManager();

    public static AndroidDeferredManager defer() {
        return deferredManager;
    }
}
