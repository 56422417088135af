package com.ralveren.adsdk.host;

import android.app.Activity;

import com.ralveren.adsdk.listener.EventTracker;

public interface AdContainer {
    void bindController(AdController adController);

    Activity getActivity();

    EventTracker getAdView();

    EventTracker getAdViewWithState(boolean state);

    AdViewHolder createViewHolder(AdController adController);

    boolean isActive();

    String getPlacement();

    void release();

    boolean tryRequestAd(String name, String value, String extra);
}
