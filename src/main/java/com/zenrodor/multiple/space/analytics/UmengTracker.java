/*
 * Starts Umeng analytics from the app's meta-data and passes lifecycle and event calls on to
 * MobclickAgent. init reads the app key, which has to be present, and a channel taken from the
 * device locale. It then starts the agent, turns on its capture of uncaught exceptions and turns
 * off the SDK's logging.
 */
package com.zenrodor.multiple.space.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.zenrodor.multiple.space.log.Logger;
import com.ralveren.adsdk.util.ContextUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Locale;

public class UmengTracker {

	public static void init(Context context){
		Logger.log("dualspace", "umeng init");
		String appKey = getAppKey(context);
		String channel = getChannel(context);
		Logger.log("dualspace", "appkey : " + appKey + " , channel : " + channel);

		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));

		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setCatchUncaughtExceptions(true);
		UMConfigure.setLogEnabled(false);
	}

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void trackEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void trackEventWithParam(Context context, String event, String value) {
		MobclickAgent.onEvent(context, event, value);
	}
	
	private static String getAppKey(Context context) {
		String key = ContextUtils.getMetaData(context, "UMENG_APPKEY");
		if(TextUtils.isEmpty(key)) {
			// A missing or empty UMENG_APPKEY stops init with this exception, which also
			// propagates out of Analytics.initAll.
			throw new AndroidRuntimeException("UMENG_APPKEY is empty");
		}
		return key;
	}

	// Uses the lowercase country of the current locale, falling back to the UMENG_CHANNEL meta-data.
	private static String getChannel(Context context) {
		String channel = null;

		try {
			Locale locale= null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				locale = context.getResources().getConfiguration().getLocales().get(0);
			} else{
				//noinspection deprecation
				locale = context.getResources().getConfiguration().locale;
			}

			// Example: a locale for the United States gives "us". An empty country gives an empty
			// channel, because only an exception switches to the meta-data fallback.
			channel = locale.getCountry().toLowerCase(Locale.getDefault());
		} catch (Exception e) {
			// Reached when reading the locale fails, for example when the locale is null.
			channel = ContextUtils.getMetaData(context, "UMENG_CHANNEL");
		}

		return channel;
	}

}
