/*
 * Singleton that forwards lifecycle and event calls to the Umeng, Firebase and AppsFlyer trackers
 * using one shared context. initAll has to run before any events, because the Firebase tracker
 * skips events until its init has run.
 */
package com.zenrodor.multiple.space.analytics;

import android.content.Context;

public class Analytics {
	
	private static Analytics instance = null;
	private Context context;
	
	private Analytics() {
		super();
	}

	public static Analytics getInstance(Context context) {
		if (instance == null) {
			ensureInstance();
		}
		// Each call replaces the shared context, so the most recent caller's context is used for
		// every later call.
		instance.setContext(context);
		return instance;
	}
	
	private synchronized static void ensureInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public void initAll() {
		UmengTracker.init(context);
		FirebaseTracker.init(context);
		AppsFlyerTracker.init(context);
	}
	
	public void onResume() {
		UmengTracker.onResume(context);
	}

	public void onPause() {
		UmengTracker.onPause(context);
	}
	
	public void trackEvent(String event) {
		UmengTracker.trackEvent(context, event);
		FirebaseTracker.logEvent(event);
		AppsFlyerTracker.trackEvent(context, event);
	}
	
	public void trackEventWithParam(String event, String value) {
		UmengTracker.trackEventWithParam(context, event, value);
		FirebaseTracker.logEventWithParam(event, value);
		AppsFlyerTracker.trackEventWithParam(context, event, value);
	}
	
}
