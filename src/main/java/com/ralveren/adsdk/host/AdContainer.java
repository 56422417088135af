package com.ralveren.adsdk.host;

import android.app.Activity;

import com.ralveren.adsdk.listener.EventTracker;

public interface AdContainer {
    void bindController(AdController adController);

    Activity getActivity();

    EventTracker getActiveLoader();

    EventTracker getLoader(boolean state);

    AdViewHolder createViewHolder(AdController adController);

    boolean hasFailed();

    String getPlacement();

    void resetState();

    boolean isAllowed(String name, String value, String extra);
}
