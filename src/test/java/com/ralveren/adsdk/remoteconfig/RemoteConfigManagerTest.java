/*
 * Checks that RemoteConfigManager keeps serving the values it already fetched until the stored
 * time of its last fetch is old enough. Only then does fetchIfStale pick up a newly published
 * file. "first" is published once before the class runs and the file is withdrawn after it.
 */
package com.ralveren.adsdk.remoteconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.RemoteConfigFile;
import com.ralveren.adsdk.util.ContextUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    private static void publish(String value) throws Exception {
        // The value goes in without escaping, so a value containing a quote or a backslash would
        // produce invalid JSON.
        RemoteConfigFile.publish("{\"key\":\"" + value + "\"}");
    }

    @BeforeClass
    public static void publishFirst() throws Exception {
        publish("first");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    @Test
    public void valuesAreFetchedAgainOnlyOnceTheLastFetchIsStale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfigManager source = new RemoteConfigManager(app);
        assertEquals("first", source.getConfigValue("key"));

        publish("second");
        // Straight after construction the last fetch counts as recent, so the newly published
        // "second" is not fetched yet.
        source.fetchIfStale();
        assertEquals("first", source.getConfigValue("key"));

        // The time of the last fetch is kept under a hidden key: 16 minutes ago is stale.
        ContextUtils.putLongPref(app, StringDecryptor.decrypt(""), System.currentTimeMillis() - 16 * 60 * 1000);
        // After the stored time is moved back, the same call fetches again and the new value
        // replaces the old one.
        source.fetchIfStale();
        assertEquals("second", source.getConfigValue("key"));
    }
}
