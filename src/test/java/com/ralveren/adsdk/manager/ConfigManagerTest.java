/*
 * Checks that the config published before the class is parsed into named ad slots with their
 * sources and into a list of items, and that AdManager gives a rule its config data and registers
 * the rule's loader as a callback. The config is published once before any test and withdrawn once
 * after all of them. Both tests read it through singletons whose state lasts across tests.
 */
package com.ralveren.adsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.RemoteConfigFile;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.listener.AdDataListener;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.policy.RecordingLoader;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The remote config replacement serves this class's file; its keys that the SDK hides are "".
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @BeforeClass
    public static void publishConfig() throws Exception {
        // The JSON holds one slot, "main_inter", whose two sources have different ad types. It
        // also holds a two-element list whose second entry has the channel "other", and an
        // "ibnconfig" object with "ibnah" set to "host". The assertions below read exactly these
        // values.
        RemoteConfigFile.publish("{\"main_inter\":{\"\":[{\"\":\"\"},{\"\":\"x\"}]},"
                + "\"\":[{\"\":\"house\"},{\"\":\"other\"}],"
                + "\"ibnconfig\":{\"\":0,\"ibnah\":\"host\"}}");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    /**
     * The only override is the config key, so AdManager resolves this rule against the "ibnconfig"
     * object.
     */
    private static AdRule newsRule() {
        return new AdRule() {
            @Override
            public String getConfigKey() {
                return "ibnconfig";
            }
        };
    }

    @Test
    public void remoteConfigIsParsedIntoSlotsSourcesAndHouseItems() {
        ConfigManager manager = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        AdSlot slot = manager.getSlot("main_inter");
        assertEquals(2, slot.getSources().size());
        assertEquals("", slot.getSources().get(0).getAdType());
        assertEquals("x", slot.getSources().get(1).getAdType());
        // A slot name that is absent from the config gives null rather than an empty slot.
        assertNull(manager.getSlot("unpublished"));
        assertEquals("other", manager.getAdItems().get(1).getChannel());
    }

    @Test
    public void aRuleGetsItsDataAndItsCallbackIsKept() {
        AdManager manager = AdManager.getInstance(RuntimeEnvironment.getApplication());
        AdRule rule = newsRule();
        RecordingLoader loader = new RecordingLoader();
        manager.setAdRule(rule, loader);
        assertFalse(rule.isEnabled());
        // get(0) assumes that no earlier test in this run registered another callback with the
        // same singleton ConfigManager.
        assertSame(loader, ConfigManager.getInstance(RuntimeEnvironment.getApplication()).getCallbacks().get(0));

        final JSONObject[] delivered = new JSONObject[1];
        manager.fetchAdData(rule, new AdDataListener() {
            @Override
            public void onAdDataReady(AdRule r, JSONObject ad) {
                delivered[0] = ad;
            }
        });
        // The listener has already run by the time fetchAdData returns, because delivered[0] is
        // read straight away without idling a looper. A listener that was only posted would leave
        // it null and fail here with a NullPointerException.
        assertEquals("host", delivered[0].optString("ibnah"));
    }
}
