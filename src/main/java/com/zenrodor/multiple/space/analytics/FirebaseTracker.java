/*
 * Holds one FirebaseAnalytics instance created by init and logs events through it. Until init
 * succeeds the field stays null, and every event is skipped without notice.
 */
package com.zenrodor.multiple.space.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralveren.adsdk.log.Logger;

public class FirebaseTracker {
	
	private static FirebaseAnalytics analytics;
	
	public static void init(Context context) {
		try {
			// If this throws, the error is logged and analytics stays null.
			analytics = FirebaseAnalytics.getInstance(context);
		} catch (Exception e) {
			Logger.error(Logger.fallbackTag, "error : " + e + " [ should add google-serivces.json ] ");
		}
	}
	
	public static void logEvent(String event) {
		Bundle bundle = new Bundle();
		// Without a separate parameter, the event name itself is sent as entry_point.
		bundle.putString("entry_point", event);
		if (analytics != null) {
			analytics.logEvent(event, bundle);
		}
	}
	
	public static void logEventWithParam(String event, String value) {
		Bundle bundle = new Bundle();
		bundle.putString("entry_point", value);
		if (analytics != null) {
			analytics.logEvent(event, bundle);
		}
	}

}
