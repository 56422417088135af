/*
 * Tests that drive three AdMob adapters (AdMobAdapter, the admob2 AdMobProvider and the admob3
 * AdMobProvider) through a Dispatcher and check the exact sequence of tracker events each load and
 * show produces. A test first calls adapter() to give an adapter its AdSource, then dispatcher(),
 * which attaches the context, listener and network id and appends the adapter to the Dispatcher's
 * controllers list by reflection. After every load or show, idle() runs the main looper so that
 * posted callbacks reach the tracker before the asserts. The events list and reward field are the
 * shared state, and JUnit's fresh instance per test starts them empty.
 */
package com.ralveren.adsdk.admob;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.AdStrings;
import com.ralveren.adsdk.ad.proxy.BaseNativeAd;
import com.ralveren.adsdk.admob2.AdMobProvider;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.Dispatcher;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.listener.EmptyEventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The three Google adapters and their renderers run in a slot's Dispatcher in the started app, against the
 * Google Mobile Ads stand-in. The networks' names are hidden (all blank), so the Dispatcher's choice by type
 * cannot tell them apart: each test puts its adapters in the Dispatcher the way Dispatcher.init does.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {

    /**
     * Application context from Robolectric, used for the Dispatcher, the adapters and every
     * FrameLayout the ads are shown in.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Tracker callbacks in the order they arrive. The asserts compare this list with exact
     * sequences, so order and repeats both matter. bannerAndInterstitial clears it so that later
     * checks see only their own events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Identifier from the last reportReward call; rewardedVideo checks that its text contains the
     * unit id.
     */
    private AdIdentifier reward;

    /**
     * Records each callback as a short name, with error codes appended (for example "error:7").
     * Callbacks left to EmptyEventTracker add nothing, so a click on a banner show never appears
     * in the list.
     */
    private final EmptyEventTracker tracker = new EmptyEventTracker() {
        @Override public void reportLoaded(String c, String a, String l) { events.add("loaded"); }
        @Override public void reportNoFill(String c, String a, String l) { events.add("nofill"); }
        @Override public void reportFailed(String c, String a, String l) { events.add("failed"); }
        @Override public void reportError(String c, String a, String l, int code) { events.add("error:" + code); }
        @Override public void reportShow(String c, String a, String l) { events.add("show"); }
        @Override public void reportDismiss(String c, String a, String l) { events.add("dismiss"); }
        @Override public void reportStarted(String c, String a, String l) { events.add("started"); }
        @Override public void reportCompleted(String c, String a, String l) { events.add("completed"); }
        @Override public void reportReward(String c, String a, String l, AdIdentifier id) {
            events.add("reward");
            reward = id;
        }
    };

    /**
     * Builds an AdSource whose type is the adapter's own network name, sets it as the adapter's
     * options and returns the same adapter. This lets a test write dispatcher(adapter(...)) so the
     * options are in place before initNetwork runs.
     */
    private static <T extends BaseNativeAd> T adapter(T adapter, String unitId) {
        AdSource source = new AdSource();
        source.setAdType(adapter.getNetworkName());
        source.setUnitId(unitId);
        adapter.setOptions(source);
        return adapter;
    }

    /**
     * The reflected field comes back as Object, so the cast to List<AdController> at the add is
     * unchecked.
     */
    @SuppressWarnings("unchecked")
    private Dispatcher dispatcher(BaseNativeAd... adapters) throws Exception {
        // The slot has no sources, so the only controllers the Dispatcher holds are the adapters
        // appended below.
        AdSlot slot = new AdSlot();
        slot.setName("google_slot");
        Dispatcher dispatcher = new Dispatcher(app);
        dispatcher.setSlot(slot);
        dispatcher.setListener(tracker, false);
        // Reads the Dispatcher's declared field "controllers" with setAccessible. If that field is
        // renamed, every test here fails with NoSuchFieldException.
        Field field = Dispatcher.class.getDeclaredField("controllers");
        field.setAccessible(true);
        // Adapters are appended in argument order, and emptyUnitIdFailsOverToTheNextSource relies
        // on that: the first adapter fails before the second is tried.
        for (BaseNativeAd adapter : adapters) {
            adapter.attachContext(app);
            adapter.setListener(dispatcher);
            // Every adapter is initialised with the same app id; only the unit ids differ between
            // tests.
            adapter.initNetwork("ca-app-pub-1~app");
            ((List<AdController>) field.get(dispatcher)).add(adapter);
        }
        return dispatcher;
    }

    /**
     * Runs every task queued on the main looper, so load results and show or dismiss callbacks
     * reach the tracker before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A banner show adds no event, and showing consumes the loaded banner, so isAdViewLoaded turns
     * false. An interstitial show reports show and, after idle, dismiss. The expected list is
     * therefore banner loaded, interstitial loaded, show, dismiss.
     */
    private void bannerAndInterstitial(Dispatcher dispatcher) {
        dispatcher.loadAdView(null);
        idle();
        assertTrue(dispatcher.isAdViewLoaded());
        FrameLayout group = new FrameLayout(app);
        dispatcher.showAdView(group, null);
        assertTrue(group.getChildAt(0) instanceof BaseAdView);
        assertFalse(dispatcher.isAdViewLoaded());

        dispatcher.loadInterstitial(null);
        idle();
        assertTrue(dispatcher.isInterstitialLoaded());
        // The idle after the show is what lets the dismiss arrive before the list is checked.
        dispatcher.showInterstitial();
        idle();
        assertFalse(dispatcher.isInterstitialLoaded());
        assertEquals(asList("loaded", "loaded", "show", "dismiss"), events);
        events.clear();
    }

    /**
     * Works on the adapter directly rather than through the Dispatcher; its events still reach the
     * tracker because dispatcher() made the Dispatcher the adapter's listener.
     */
    private void rewardedVideo(BaseNativeAd adapter, String unitId) {
        adapter.loadRewardedVideo();
        idle();
        assertTrue(adapter.isRewardedVideoLoaded());
        assertTrue(adapter.showRewardedVideo());
        idle();
        assertFalse(adapter.isRewardedVideoLoaded());
        assertEquals(asList("loaded", "show", "started", "completed", "reward", "dismiss"), events);
        // For unit "ca-app-pub-1/dfp", the AdIdentifier passed to reportReward must print a string
        // containing "ca-app-pub-1/dfp".
        assertTrue(reward.toString().contains(unitId));
    }

    /**
     * Loads a native ad with the SLOT_NATIVE template at style 2, shows it into a new FrameLayout
     * with null extra arguments and returns that group for assertFilled.
     */
    private ViewGroup nativeCard(Dispatcher dispatcher) {
        dispatcher.loadNativeAd(new AdConfigs.AdConfigsBuilder().setTemplate(AdStrings.SLOT_NATIVE, 2).build());
        idle();
        assertTrue(dispatcher.isNativeAdLoaded());
        FrameLayout group = new FrameLayout(app);
        assertTrue(dispatcher.showNativeAd(group, null, null, null));
        assertTrue(group.getChildAt(0) instanceof UnifiedNativeAdView);
        return group;
    }

    /** Headline, body and call to action fill the card's text slots; the media view replaces the cover image. */
    private static void assertFilled(ViewGroup card, String unitId, int number) {
        // With unit "ca-app-pub-1/dfp-native" and number 1, the title is "dfp-native", the detail
        // is "ca-app-pub-1/dfp-native #1" and the action button reads "ca-app-pub-1". The id must
        // contain a '/', or substring(0, -1) throws.
        assertEquals(unitId.substring(unitId.indexOf('/') + 1), text(card, R.id.native_title));
        assertEquals(unitId + " #" + number, text(card, R.id.native_detail));
        assertEquals(unitId.substring(0, unitId.indexOf('/')), text(card, R.id.native_action_btn));
        assertEquals(View.GONE, card.findViewById(R.id.native_image_cover).getVisibility());
        // The media view must be the first child of native_media_cover and must have a background
        // set.
        View media = ((ViewGroup) card.findViewById(R.id.native_media_cover)).getChildAt(0);
        assertTrue(media instanceof MediaView);
        assertNotNull(media.getBackground());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void adManagerAdapterShowsBannerInterstitialAndRewardedVideo() throws Exception {
        // The same adapter instance serves the banner, interstitial and rewarded checks, so the
        // rewarded video runs after the events were cleared.
        AdMobAdapter adapter = adapter(new AdMobAdapter(), "ca-app-pub-1/dfp");
        bannerAndInterstitial(dispatcher(adapter));
        rewardedVideo(adapter, "ca-app-pub-1/dfp");
    }

    @Test
    public void admob2ShowsBannerInterstitialAndRewardedVideo() throws Exception {
        AdMobProvider adapter = adapter(new AdMobProvider(), "ca-app-pub-2/plain");
        bannerAndInterstitial(dispatcher(adapter));
        rewardedVideo(adapter, "ca-app-pub-2/plain");
    }

    @Test
    public void admob3ShowsBannerAndInterstitialButNoRewardedVideo() throws Exception {
        // Typed as BaseNativeAd because this package already imports the admob2 AdMobProvider
        // under that simple name.
        BaseNativeAd adapter = adapter(new com.ralveren.adsdk.admob3.AdMobProvider(), "ca-app-pub-3/lite");
        bannerAndInterstitial(dispatcher(adapter));
        // There is no idle here: the failure and error 7 are already in the list when
        // loadRewardedVideo returns.
        adapter.loadRewardedVideo();
        assertEquals(asList("failed", "error:7"), events);
    }

    @Test
    public void adManagerRendererFillsTheCard() throws Exception {
        String unitId = "ca-app-pub-1/dfp-native";
        assertFilled(nativeCard(dispatcher(adapter(new AdMobAdapter(), unitId))), unitId, 1);
        assertEquals(asList("loaded"), events);
    }

    @Test
    public void admob2RendererShowsSeveralNativesLoadedAtOnce() throws Exception {
        AdMobProvider adapter = adapter(new AdMobProvider(), "ca-app-pub-2/natives");
        // With a max count of 2, a single load yields two natives. The first show renders "#1",
        // the second renders "#2", and after that nothing is left loaded.
        adapter.getOptions().setMaxCount(2);
        Dispatcher dispatcher = dispatcher(adapter);
        assertFilled(nativeCard(dispatcher), "ca-app-pub-2/natives", 1);
        FrameLayout group = new FrameLayout(app);
        assertTrue(dispatcher.showNativeAd(group, null, null, null));
        assertFilled(group, "ca-app-pub-2/natives", 2);
        assertFalse(dispatcher.isNativeAdLoaded());
    }

    @Test
    public void admob3RendererFillsTheCard() throws Exception {
        String unitId = "ca-app-pub-3/native";
        assertFilled(nativeCard(dispatcher(adapter(new com.ralveren.adsdk.admob3.AdMobProvider(), unitId))), unitId, 1);
    }

    @Test
    public void emptyUnitIdFailsOverToTheNextSource() throws Exception {
        // The empty unit id makes the admob2 source fail with error 1, and the Dispatcher then
        // moves on to the AdMobAdapter source. The result is failed, error:1, loaded, and the
        // interstitial ends up loaded.
        Dispatcher dispatcher = dispatcher(adapter(new AdMobProvider(), ""),
                adapter(new AdMobAdapter(), "ca-app-pub-1/next"));
        dispatcher.loadInterstitial(null);
        idle();
        assertTrue(dispatcher.isInterstitialLoaded());
        assertEquals(asList("failed", "error:1", "loaded"), events);
    }

    @Test
    public void googleErrorCodesMapOntoTheSdkCodes() throws Exception {
        // Expected results of mapErrorCode for input codes 0 to 4: 0→11, 1→10, 2→9, 3→12, 4→0. All
        // three adapters must map them the same way.
        int[] expected = {11, 10, 9, 12, 0};
        for (int i = 0; i < expected.length; i++) {
            final int code = i;
            assertEquals(expected[code], new AdMobAdapter().mapErrorCode(code));
            // Anonymous subclasses reach mapErrorCode for the two providers from other packages;
            // AdMobAdapter shares this test's package, so it is called directly.
            assertEquals(expected[code], new AdMobProvider() {
                int map() { return mapErrorCode(code); }
            }.map());
            assertEquals(expected[code], new com.ralveren.adsdk.admob3.AdMobProvider() {
                int map() { return mapErrorCode(code); }
            }.map());
        }
        // a blank unit id gets no fill (3) from the network, which reaches the slot as 12
        Dispatcher dispatcher = dispatcher(adapter(new AdMobAdapter(), " "));
        dispatcher.loadInterstitial(null);
        idle();
        assertEquals(asList("failed", "error:12"), events);
    }

    @Test
    public void nativeNoFillStartsTheBackOff() throws Exception {
        // Each subclass exposes !isCacheExpired() as backingOff. Each adapter gets a blank unit
        // id, so every load reaches the network and gets no fill.
        var admob = adapter(new AdMobAdapter() { boolean backingOff() { return !isCacheExpired(); } }, " ");
        var admob2 = adapter(new AdMobProvider() { boolean backingOff() { return !isCacheExpired(); } }, "  ");
        var admob3 = adapter(new com.ralveren.adsdk.admob3.AdMobProvider() {
            boolean backingOff() { return !isCacheExpired(); }
        }, "   ");
        Dispatcher dispatcher = dispatcher(admob, admob2, admob3);
        dispatcher.loadAdView(null);
        idle();
        // Failing banner loads must not start the back-off for any of the three adapters.
        assertFalse(admob.backingOff() || admob2.backingOff() || admob3.backingOff());
        dispatcher.loadNativeAd(null);
        idle();
        // Failing native loads start it for all three, so the Dispatcher's native load must have
        // tried every adapter in turn.
        assertTrue(admob.backingOff() && admob2.backingOff() && admob3.backingOff());
    }
}
