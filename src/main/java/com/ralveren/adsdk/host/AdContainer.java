/*
 * Declares what a host offers its ad controllers: the activity, event trackers, view holders,
 * placement, failure and reset state, and a permission check by network, format and hash.
 */
package com.ralveren.adsdk.host;

import android.app.Activity;

import com.ralveren.adsdk.listener.EventTracker;

public interface AdContainer {
    void bindController(AdController adController);

    Activity getActivity();

    EventTracker getActiveTracker();

    EventTracker getListener(boolean persistent);

    AdViewHolder createViewHolder(AdController adController);

    boolean hasFailed();

    String getPlacement();

    void resetState();

    boolean isAllowed(String network, String format, String configHash);
}
