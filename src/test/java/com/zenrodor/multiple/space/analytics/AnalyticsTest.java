/*
 * Checks that Analytics sends each event to Umeng, Firebase and AppsFlyer, and that the resume and
 * pause calls reach the Umeng agent. It also checks that initAll stops with an exception when the
 * package's metadata has no UMENG_APPKEY. The trackers are read through static or singleton state,
 * so the test clears what it can before asserting.
 */
package com.zenrodor.multiple.space.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachAllThreeTrackers() {
        Application app = RuntimeEnvironment.getApplication();
        // The event list is static and other tests add to it, so it is cleared before the exact
        // comparison below.
        MobclickAgent.events.clear();
        Analytics analytics = Analytics.getInstance(app);
        analytics.onResume();
        assertTrue(MobclickAgent.resumed);
        analytics.trackEvent("open");
        analytics.trackEventWithParam("boost", "notification");
        analytics.onPause();
        assertFalse(MobclickAgent.resumed);

        // A plain event is recorded by name. An event with a parameter is recorded as name, colon,
        // value, in the order the calls were made.
        assertEquals("[open, boost:notification]", MobclickAgent.events.toString());
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // Only the last Firebase event is read, and it carries the parameter under "entry_point".
        Bundle params = firebase.events.get(firebase.events.size() - 1).second;
        assertEquals("notification", params.getString("entry_point"));
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The event list and the value list run in parallel by index; an event tracked without a
        // parameter has null at its index.
        assertNull(appsFlyer.eventValues.get(appsFlyer.events.indexOf("open")));
        // lastIndexOf picks the boost event sent just now, in case an earlier test also sent one.
        assertEquals("notification", appsFlyer.eventValues.get(appsFlyer.events.lastIndexOf("boost")).get("entry_point"));
    }

    @Test
    public void initFailsLoudlyWithoutTheAppKey() {
        // A package installed with an empty metadata bundle, so UMENG_APPKEY cannot be found
        // there.
        PackageInfo bare = new PackageInfo();
        bare.packageName = "local.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = "local.bare";
        bare.applicationInfo.metaData = new Bundle();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bare);
        // Only the package name is changed, which points the metadata lookup at the bare package
        // while everything else still comes from the application.
        Context noKey = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "local.bare";
            }
        };
        try {
            Analytics.getInstance(noKey).initAll();
            // Reaching this line means initAll returned normally, which is a failure; only an
            // AndroidRuntimeException with this exact message passes.
            fail("init must fail without UMENG_APPKEY");
        } catch (AndroidRuntimeException expected) {
            assertEquals("UMENG_APPKEY is empty", expected.getMessage());
        }
    }
}
