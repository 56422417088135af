/*
 * A loader for tests that records each lifecycle call and each load as a string in calls, in the
 * order they happen. Tests can then compare the list directly.
 */
package com.ralveren.adsdk.policy;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule-driven loader that keeps what it was asked to do: "pause", "resume", "load:<first arg>".
 */
public class RecordingLoader extends AdLoader<AdRule, AdShowGate> {
    /**
     * Public and never cleared, so each test should use a new instance.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    protected Context getContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    protected void loadAd(Object... data) {
        // Records only the first argument. A call with no arguments throws
        // ArrayIndexOutOfBoundsException, and a null first argument is recorded as "load:null".
        calls.add("load:" + data[0]);
    }

    @Override
    public void pause(Context context) {
        calls.add("pause");
    }

    @Override
    public void resume(Context context) {
        calls.add("resume");
    }
}
