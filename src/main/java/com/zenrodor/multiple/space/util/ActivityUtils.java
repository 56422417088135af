/*
 * Tells whether an activity can no longer take UI work: it is null, finishing or destroyed.
 */
package com.zenrodor.multiple.space.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * A null activity (a detached fragment's) counts as finishing.
     */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
