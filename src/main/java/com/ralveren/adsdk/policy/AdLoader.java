/*
 * A base for a feature: subclasses supply a context and loadAd, and scheduleLoad runs loadAd later
 * on the main looper. The intent variants of the lifecycle drop the intent and call start, stop,
 * pause, resume and handleIntent, so a subclass overrides only those.
 */
package com.ralveren.adsdk.policy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ralveren.adsdk.listener.ReceiverCallback;

/**
 * A feature driven by a remote rule (C) and a gate (P), registered with the SDK so that it is
 * paused and resumed with the app. Its loads run on the main thread.
 */
public abstract class AdLoader<C extends AdRule, P extends AdShowGate> implements ReceiverCallback {
    protected C config;
    protected P policy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract Context getContext();

    protected abstract void loadAd(Object... data);

    protected void scheduleLoad(final Object... args) {
        // The call is always posted, even when already on the main thread, so loadAd runs after
        // the current message and never inside the caller.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // loadAd receives the same argument array the caller passed.
                loadAd(args);
            }
        });
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
    }

    @Override
    public void start(Context context) {
    }

    @Override
    public void startWithIntent(Context context, Intent intent) {
        start(context);
    }

    @Override
    public void stop(Context context) {
    }

    @Override
    public void stopWithIntent(Context context, Intent intent) {
        stop(context);
    }

    @Override
    public void pauseWithIntent(Context context, Intent intent) {
        pause(context);
    }

    @Override
    public void resumeWithIntent(Context context, Intent intent) {
        resume(context);
    }

    @Override
    public void dispatchIntent(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
