package com.ralveren.adsdk.remoteconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.elriro.ads.crypto.StringDecryptor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralveren.adsdk.util.ContextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    @After
    public void unpublish() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    @Test
    public void valuesAreFetchedAgainOnlyOnceTheLastFetchIsStale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), "{\"key\":\"first\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());

        RemoteConfigManager source = new RemoteConfigManager(app);
        source.refresh();
        assertEquals("first", source.getConfigValue("key"));

        Files.write(file.toPath(), "{\"key\":\"second\"}".getBytes(StandardCharsets.UTF_8));
        source.fetchIfStale();
        assertEquals("first", source.getConfigValue("key"));

        // The time of the last fetch is kept under a hidden key: 16 minutes ago is stale.
        ContextUtils.putLongPref(app, StringDecryptor.decrypt(""), System.currentTimeMillis() - 16 * 60 * 1000);
        source.fetchIfStale();
        assertEquals("second", source.getConfigValue("key"));
    }
}
