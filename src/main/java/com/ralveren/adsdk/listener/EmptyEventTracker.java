package com.ralveren.adsdk.listener;

import com.ralveren.adsdk.AdIdentifier;

public class EmptyEventTracker implements EventTracker {
    @Override
    public void reportClick(String category, String action, String label) {

    }

    @Override
    public void reportError(String category, String action, String label) {

    }

    @Override
    public void reportClose(String category, String action, String label) {

    }

    @Override
    public void reportShow(String category, String action, String label) {

    }

    @Override
    public void reportEvent(String category, String action, String label) {

    }

    @Override
    public void reportLoad(String category, String action, String label) {

    }

    @Override
    public void reportEventWithCount(String category, String action, String label, int count) {

    }

    @Override
    public void reportEventWithParams(String category, String action, String label, AdIdentifier params) {

    }

    @Override
    public void reportSkip(String category, String action, String label) {

    }

    @Override
    public void reportComplete(String category, String action, String label) {

    }
}
