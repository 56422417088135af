/*
 * Records ad events as strings in call order so tests can compare whole sequences with one
 * assertEquals. Every override keeps only the category, which the tests show is the ad id, and
 * drops action and label.
 */
package com.ralveren.adsdk;

import com.ralveren.adsdk.listener.EmptyEventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ad events it is told, as "event:id" (and ":code" for an error code).
 */
public class RecordingTracker extends EmptyEventTracker {
    public final List<String> events = new ArrayList<>();

    @Override
    public void reportLoaded(String category, String action, String label) {
        events.add("loaded:" + category);
    }

    @Override
    public void reportShow(String category, String action, String label) {
        events.add("show:" + category);
    }

    @Override
    public void reportDismiss(String category, String action, String label) {
        events.add("dismiss:" + category);
    }

    @Override
    public void reportFailed(String category, String action, String label) {
        events.add("failed:" + category);
    }

    @Override
    public void reportNoFill(String category, String action, String label) {
        events.add("nofill:" + category);
    }

    @Override
    public void reportError(String category, String action, String label, int count) {
        // Only errors carry a number, appended after a second colon, for example
        // error:two_houses:7.
        events.add("error:" + category + ":" + count);
    }
}
