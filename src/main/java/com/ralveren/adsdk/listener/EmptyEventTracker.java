/*
 * A no-op EventTracker: every report method returns at once without storing or sending anything.
 * It can be passed wherever a tracker is required but nothing should be reported.
 */
package com.ralveren.adsdk.listener;

import com.ralveren.adsdk.AdIdentifier;

public class EmptyEventTracker implements EventTracker {
    @Override
    public void reportClick(String category, String action, String label) {

    }

    @Override
    public void reportFailed(String category, String action, String label) {

    }

    @Override
    public void reportDismiss(String category, String action, String label) {

    }

    @Override
    public void reportShow(String category, String action, String label) {

    }

    @Override
    public void reportNoFill(String category, String action, String label) {

    }

    @Override
    public void reportLoaded(String category, String action, String label) {

    }

    /**
     * count is ignored like every other argument.
     */
    @Override
    public void reportError(String category, String action, String label, int count) {

    }

    /**
     * The AdIdentifier is neither read nor kept.
     */
    @Override
    public void reportReward(String category, String action, String label, AdIdentifier params) {

    }

    @Override
    public void reportStarted(String category, String action, String label) {

    }

    @Override
    public void reportCompleted(String category, String action, String label) {

    }
}
