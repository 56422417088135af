/*
 * Tests the ad manager singleton against a published config of house slots, recording its events
 * through RecordingTracker. Each test loads a slot by id, checks the loaded state, shows the ad
 * and compares the exact sequence of events. Showing an interstitial consumes it, and an id the
 * config maps to another slot still reports under its own name. A new manager is obtained for
 * every test because SdkStateReset drops the singleton before each test's app starts.
 */
package com.ralveren.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.FSA;
import com.elriro.ads.crypto.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The remote config replacement serves one house item (every hidden key is "") and house slots.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Application app;
    private AdManager manager;
    private RecordingTracker tracker;

    @BeforeClass
    public static void publishConfig() throws Exception {
        // The config maps news_inter to main_inter and gives main_native and two_houses two
        // sources each. unpublished is left out entirely.
        RemoteConfigFile.publish("{\"\":{\"\":\"house\",\"news_inter\":\"main_inter\"},"
                + "\"main_inter\":{\"\":[{\"\":\"\"}]},"
                + "\"main_native\":{\"\":[{\"\":\"x\"},{\"\":\"\"}]},"
                + "\"two_houses\":{\"\":[{\"\":\"\"},{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called per test after SdkStateReset has cleared the previous instance, so no loaded
        // state leaks between tests.
        manager = AdManager.getInstance(app);
        tracker = new RecordingTracker();
    }

    private static AdConfigs mediumCard() {
        // Both show tests pass these configs, so native ads and ad views render as cards with
        // native_title and native_detail views.
        return new AdConfigs.AdConfigsBuilder().setTemplate(AdStrings.SLOT_NATIVE, 2).build();
    }

    @Test
    public void houseInterstitialLoadsAndShowsFullScreen() {
        manager.loadInterstitial("main_inter", tracker);
        assertTrue(manager.isInterstitialLoaded("main_inter"));
        // Loading reports exactly one loaded event, under the requested id.
        assertEquals(Collections.singletonList("loaded:main_inter"), tracker.events);

        manager.showInterstitial("main_inter");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FSA.class.getName(), intent.getComponent().getClassName());
        // Showing consumes the interstitial: it starts FSA and leaves the slot unloaded, so a
        // second show needs a new load.
        assertFalse(manager.isInterstitialLoaded("main_inter"));

        FSA page = Robolectric.buildActivity(FSA.class, intent).setup().get();
        assertEquals("house", ((TextView) page.findViewById(R.id.native_title)).getText().toString());
        page.findViewById(R.id.fsa_close).performClick();
        // The close click's work is posted, so the looper is idled before checking that the page
        // finished and the dismiss event came.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Arrays.asList("loaded:main_inter", "dismiss:main_inter"), tracker.events);
    }

    @Test
    public void nativeAdAndAdViewAreShownAsCardsIntoTheirContainers() {
        FrameLayout nativeContainer = new FrameLayout(app);
        manager.loadNativeAd("main_native", mediumCard(), tracker);
        assertTrue(manager.isNativeAdLoaded("main_native"));
        manager.showNativeAd("main_native", nativeContainer);
        assertEquals("house", ((TextView) nativeContainer.findViewById(R.id.native_title)).getText().toString());

        FrameLayout viewContainer = new FrameLayout(app);
        // An ad view can be loaded from an interstitial slot's sources, because the house source
        // serves both forms.
        manager.loadAdView("main_inter", mediumCard(), tracker);
        assertTrue(manager.isAdViewLoaded("main_inter"));
        manager.showAdView("main_inter", viewContainer);
        assertEquals("house", ((TextView) viewContainer.findViewById(R.id.native_detail)).getText().toString());
        // Events keep call order across the two slots: a loaded event, then a show event, for
        // each.
        assertEquals(Arrays.asList("loaded:main_native", "show:main_native", "loaded:main_inter", "show:main_inter"), tracker.events);
    }

    @Test
    public void everyEventAlsoReachesTheAppsTracker() {
        RecordingTracker appTracker = new RecordingTracker();
        // The app's tracker gets the same events in the same order as the per-load tracker.
        manager.setEventTracker(appTracker);
        manager.loadInterstitial("main_inter", tracker);
        assertEquals(tracker.events, appTracker.events);
    }

    @Test
    public void anIdMappedByTheConfigLoadsItsSlotUnderItsOwnName() {
        manager.loadInterstitial("news_inter", tracker);
        assertTrue(manager.isInterstitialLoaded("news_inter"));
        // The mapped load leaves main_inter itself unloaded, so loaded state is kept per requested
        // id.
        assertFalse(manager.isInterstitialLoaded("main_inter"));
        assertEquals(Collections.singletonList("loaded:news_inter"), tracker.events);
    }

    @Test
    public void eachSourceIsTriedInTurnUntilNoneIsLeft() {
        // A banner is asked for (no card in the configs): the house adapter has none, code 7.
        manager.loadAdView("two_houses", null, tracker);
        assertFalse(manager.isAdViewLoaded("two_houses"));
        // Each of the two sources fails once, giving a failed event and an error 7 pair per
        // source; with none left to try, the view stays unloaded.
        assertEquals(Arrays.asList("failed:two_houses", "error:two_houses:7", "failed:two_houses", "error:two_houses:7"), tracker.events);

        manager.loadInterstitial("unpublished", tracker);
        // An id with no slot in the config fails with a failed event, the fifth in the shared list
        // after the four above.
        assertEquals("failed:unpublished", tracker.events.get(4));
    }
}
