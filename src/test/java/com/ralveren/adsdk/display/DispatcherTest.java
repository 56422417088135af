/*
 * Tests how Dispatcher chooses and reports. createController picks an adapter by a source's ad
 * type, a load with no usable adapter is reported as failed, and the holder from createViewHolder
 * maps failure codes onto tracker events. RecordingTracker records events as name, slot name and,
 * for errors, the code.
 */
package com.ralveren.adsdk.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralveren.adsdk.RecordingTracker;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.host.AdViewHolder;
import com.ralveren.adsdk.nativead.NativeAdHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void aSourceGetsTheAdapterWhoseTitleNamesItsType() {
        AdSource house = new AdSource();
        house.setAdType(new NativeAdHandler().getNetworkName());
        AdSource unknown = new AdSource();
        unknown.setAdType("unknown");

        // A source typed with NativeAdHandler's network name gets a NativeAdHandler; an unknown or
        // unset type gets null.
        assertTrue(Dispatcher.createController(house) instanceof NativeAdHandler);
        assertNull(Dispatcher.createController(unknown));
        assertNull(Dispatcher.createController(new AdSource()));
    }

    @Test
    public void aLoadWhoseOnlySourceNamesNoAdapterIsReportedFailed() {
        Dispatcher dispatcher = new Dispatcher(RuntimeEnvironment.getApplication());
        AdSlot slot = new AdSlot();
        slot.setName("slot");
        AdSource unknown = new AdSource();
        unknown.setAdType("unknown");
        slot.setSources(Arrays.asList(unknown));
        dispatcher.setSlot(slot);
        // init builds controllers from the slot's sources, and the "unknown" source produces none.
        dispatcher.init();
        RecordingTracker tracker = new RecordingTracker();
        dispatcher.setListener(tracker, false);

        // With no controller, the load reports "failed:slot" and nothing else.
        dispatcher.loadInterstitial(null);
        assertEquals(Arrays.asList("failed:slot"), tracker.events);
    }

    @Test
    public void aFailureWithCode3IsNoFillAnyOtherIsAnError() {
        Dispatcher dispatcher = new Dispatcher(RuntimeEnvironment.getApplication());
        AdSlot slot = new AdSlot();
        slot.setName("slot");
        dispatcher.setSlot(slot);
        RecordingTracker tracker = new RecordingTracker();
        dispatcher.setListener(tracker, false);
        // The holder reports to the tracker set above under this slot's name.
        AdViewHolder events = dispatcher.createViewHolder(new NativeAdHandler());

        // Code 3 gives "nofill:slot" only, while code 4 gives "failed:slot" followed by
        // "error:slot:4".
        events.onInterstitialFailed(3);
        events.onAdFailed(4);
        assertEquals(Arrays.asList("nofill:slot", "failed:slot", "error:slot:4"), tracker.events);
    }
}
