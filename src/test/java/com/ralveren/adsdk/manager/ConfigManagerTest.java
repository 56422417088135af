package com.ralveren.adsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.listener.ReceiverCallback;
import com.ralveren.adsdk.policy.AdLoader2;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.policy.AdShowGate;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The remote config replacement serves this class's file; its keys that the SDK hides are "".
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void publishConfig() throws Exception {
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"main_inter\":{\"\":[{\"\":\"\"},{\"\":\"x\"}]},"
                + "\"\":[{\"\":\"house\"},{\"\":\"other\"}],"
                + "\"ibnconfig\":{\"\":0,\"ibnah\":\"host\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    @AfterClass
    public static void unpublish() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    private static class TestRule extends AdRule {
        @Override
        public String getConfigKey() {
            return "ibnconfig";
        }
    }

    private static class TestLoader extends AdLoader2<TestRule, AdShowGate> {
        @Override
        protected Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        protected void loadAd(Object... data) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }
    }

    @Test
    public void remoteConfigIsParsedIntoSlotsSourcesAndHouseItems() {
        ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init();

        AdSlot slot = manager.getSlot("main_inter");
        assertEquals(2, slot.getSources().size());
        assertEquals("", slot.getSources().get(0).getAdType2());
        assertEquals("x", slot.getSources().get(1).getAdType2());
        assertNull(manager.getSlot("unpublished"));
        assertEquals("other", manager.getAdItems().get(1).getChannel());
    }

    @Test
    public void aRuleGetsItsDataAndItsCallbackIsKept() {
        ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init();
        TestRule rule = new TestRule();
        ReceiverCallback callback = new TestLoader();

        manager.setAdRule(rule, callback);
        assertFalse(rule.isEnabled());
        assertSame(callback, manager.getCallbacks().get(0));

        final JSONObject[] delivered = new JSONObject[1];
        manager.loadAds(rule, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule r, JSONObject ad) {
                delivered[0] = ad;
            }
        });
        assertEquals("host", delivered[0].optString("ibnah"));
    }
}
