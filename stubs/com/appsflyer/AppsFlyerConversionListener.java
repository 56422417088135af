/*
 * Declares only the two app-open callbacks; AppsFlyer's interface also has the install-conversion
 * callbacks.
 */
package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer conversion listener: what the attribution callback reports to.
 */
public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
