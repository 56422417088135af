/*
 * Sends events through the AppsFlyer library's shared instance. init does nothing, and an event
 * with a null context is dropped without any message.
 */
package com.zenrodor.multiple.space.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

    public static void init(Context context) {
    }

    public static void trackEvent(Context context, String event) {
        if(context != null)
            AppsFlyerLib.getInstance().trackEvent(context, event , null);
    }

    public static void trackEventWithParam(Context context, String event , String value) {
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The single parameter is always sent under the key entry_point.
            eventValue.put("entry_point", value);
            AppsFlyerLib.getInstance().trackEvent(context, event , eventValue);
        }
    }

}
