/*
 * Tests the AdColony, AppLovin and InMobi adapters joined to one Dispatcher whose tracker records
 * every callback. Loads start on the adapter and, after idle, shows go through the Dispatcher or
 * the adapter. The expected event lists pin down each network's own order, such as InMobi
 * reporting reward before completed. One test answers InMobi click pings with a local HTTP server,
 * and another steps the main looper task by task to check a banner request that timed out before
 * its answer arrived.
 */
package com.ralveren.adsdk.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.elriro.ads.crypto.R;
import com.inmobi.ads.InMobiBanner;
import com.ralveren.adsdk.AdIdentifier;
import com.ralveren.adsdk.adcolony.AdColonyAdapter;
import com.ralveren.adsdk.applovin.AppLovinAdapter;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.inmobi.InMobiAdapter;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The AdColony, AppLovin and InMobi adapters in a slot's Dispatcher, reporting to the caller's tracker.
 * Every network name is a hidden string (blank), so a source is given the adapter's own name as its
 * type and is joined to the dispatcher as Dispatcher.init joins the adapter chosen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private Application app;
    private Dispatcher dispatcher;
    /**
     * A single Recorder per test instance, shared by every adapter joined to the Dispatcher.
     */
    private final Recorder tracker = new Recorder();

    static class Recorder extends EmptyEventTracker {
        /**
         * Wrapped with Collections.synchronizedList, so adds and reads made on different threads
         * are serialized.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override public void reportLoaded(String c, String a, String l) { events.add("loaded"); }
        @Override public void reportShow(String c, String a, String l) { events.add("show"); }
        @Override public void reportClick(String c, String a, String l) { events.add("click"); }
        @Override public void reportDismiss(String c, String a, String l) { events.add("dismiss"); }
        @Override public void reportFailed(String c, String a, String l) { events.add("failed"); }
        @Override public void reportError(String c, String a, String l, int code) { events.add("error:" + code); }
        @Override public void reportStarted(String c, String a, String l) { events.add("started"); }
        @Override public void reportCompleted(String c, String a, String l) { events.add("completed"); }
        @Override public void reportReward(String c, String a, String l, AdIdentifier id) { events.add("reward"); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dispatcher = new Dispatcher(app);
        AdSlot slot = new AdSlot();
        slot.setName("slot");
        dispatcher.setSlot(slot);
        dispatcher.setListener(tracker, false);
    }

    /**
     * The source takes the adapter's network name as its type, plus the unit and app key given.
     * Options are set before the listener and initNetwork(null), matching the order
     * Dispatcher.init uses.
     */
    private <T extends AdController> T join(T adapter, String unitId, String appKey) {
        AdSource source = new AdSource();
        source.setAdType(adapter.getNetworkName());
        source.setUnitId(unitId);
        source.setAppKey(appKey);
        adapter.attachContext(app);
        adapter.setOptions(source);
        adapter.setListener(dispatcher);
        adapter.initNetwork(null);
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * AdColony's rewarded video reports no started or completed, only loaded, show, reward and
     * dismiss.
     */
    @Test
    public void adColonyInterstitialAndRewardedVideoLoadAndShow() {
        AdColonyAdapter adapter = join(new AdColonyAdapter(), "zone", "app");
        adapter.loadInterstitial();
        idle();
        assertTrue(dispatcher.isInterstitialLoaded());
        dispatcher.showInterstitial();
        idle();

        adapter.loadRewardedVideo();
        idle();
        assertTrue(adapter.isRewardedVideoLoaded());
        assertTrue(adapter.showRewardedVideo());
        idle();
        assertEquals(Arrays.asList("loaded", "show", "dismiss", "loaded", "show", "reward", "dismiss"), tracker.events);
    }

    /**
     * AppLovin's banner show adds no event, and its rewarded video reports started and completed
     * before the reward.
     */
    @Test
    public void appLovinBannerInterstitialAndRewardedVideoLoadAndShow() {
        AppLovinAdapter adapter = join(new AppLovinAdapter(), "zone", null);
        adapter.loadBanner(1000);
        idle();
        FrameLayout container = new FrameLayout(app);
        dispatcher.showAdView(container, null);
        assertTrue(container.getChildAt(0) instanceof AppLovinAdView);

        adapter.loadInterstitial();
        idle();
        dispatcher.showInterstitial();
        idle();
        adapter.loadRewardedVideo();
        idle();
        assertTrue(adapter.showRewardedVideo());
        idle();
        assertEquals(Arrays.asList("loaded", "loaded", "show", "dismiss",
                "loaded", "show", "started", "completed", "reward", "dismiss"), tracker.events);
    }

    @Test
    public void inMobiBannerInterstitialAndRewardedVideoLoadAndShow() {
        InMobiAdapter adapter = join(new InMobiAdapter(), "123", "account");
        adapter.loadBanner(1000);
        idle();
        FrameLayout container = new FrameLayout(app);
        dispatcher.showAdView(container, null);
        assertTrue(container.getChildAt(0) instanceof InMobiBanner);

        adapter.loadInterstitial();
        idle();
        dispatcher.showInterstitial();
        idle();
        adapter.loadRewardedVideo();
        idle();
        // The rewarded video counts as loaded once its load time is stamped.
        assertTrue(adapter.isRewardedVideoLoaded());
        assertTrue(adapter.showRewardedVideo());
        idle();
        // InMobi reports the reward before completed, unlike AppLovin.
        assertEquals(Arrays.asList("loaded", "loaded", "show", "dismiss",
                "loaded", "show", "reward", "completed", "dismiss"), tracker.events);
    }

    @Test
    public void anInMobiBannerThatLoadsAfterItsRequestTimedOutIsShownAndTakesClicks() {
        InMobiAdapter adapter = join(new InMobiAdapter(), "123", "account");
        adapter.loadBanner(1000);
        // The second loadBanner starts a new request; the answer to the first must still load the
        // banner.
        adapter.handleMessage(Message.obtain(null, 1000, false)); // the request's load timer runs out
        adapter.loadBanner(1000);
        // The loop stops at the first "loaded", so the second request's task is still pending when
        // the banner is shown and clicked.
        while (!tracker.events.contains("loaded")) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the first request answers, the second not yet
        }
        assertTrue(dispatcher.isAdViewLoaded());
        FrameLayout container = new FrameLayout(app);
        dispatcher.showAdView(container, null);
        container.getChildAt(0).performClick();
        // The click is checked as the last event, so events recorded earlier do not affect the
        // result.
        assertEquals("click", tracker.events.get(tracker.events.size() - 1));
    }

    /**
     * Loads an InMobi native with card style 2, asserts that the Dispatcher holds it, shows it
     * into a new FrameLayout and returns that layout.
     */
    private FrameLayout showInMobiNativeCard(String unitId) {
        InMobiAdapter adapter = join(new InMobiAdapter(), unitId, "account");
        ViewAttributes card = new ViewAttributes();
        card.setCardStyle(2);
        adapter.loadNative(card);
        idle();
        assertTrue(dispatcher.isNativeAdLoaded());
        FrameLayout container = new FrameLayout(app);
        assertTrue(dispatcher.showNativeAd(container, null, null, null));
        return container;
    }

    @Test
    public void inMobiNativeAdIsRenderedIntoACardThatTakesClicks() {
        FrameLayout container = showInMobiNativeCard("456");
        // The title shows the unit id and the detail shows the app key, which is "account" here.
        assertEquals("456", ((TextView) container.findViewById(R.id.native_title)).getText().toString());
        assertEquals("account", ((TextView) container.findViewById(R.id.native_detail)).getText().toString());
        // The ad has no icon: binding goes on to the call-to-action's click.
        container.findViewById(R.id.native_action_btn).performClick();
        assertEquals(Arrays.asList("loaded", "show", "click"), tracker.events);
    }

    @Test
    public void anInMobiClickIsPingedByTheClickThreads() throws Exception {
        final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch latch = new CountDownLatch(3);
        // Binds to an ephemeral loopback port. Each request to /click records its path and
        // "placement" header, answers 204 with no body and counts down the latch of three.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/click", exchange -> {
            pings.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("placement"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            latch.countDown();
        });
        server.start();
        // Points the click pings at the local server; the finally block clears the property and
        // stops the server even if the wait fails.
        System.setProperty("inmobi.click.url", "http://localhost:" + server.getAddress().getPort() + "/click");
        try {
            showInMobiNativeCard("789").findViewById(R.id.native_action_btn).performClick();
            // Waits up to ten seconds for all three pings, because they arrive from other threads.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("inmobi.click.url");
            server.stop(0);
        }
        // Sorted because the threads finish in any order: one ping carries placement 789, and two
        // carry no placement header.
        Collections.sort(pings);
        assertEquals(Arrays.asList("/click 789", "/click null", "/click null"), pings);
    }

    @Test
    public void failedLoadsReachTheCallersTrackerWithTheirCodes() {
        // InMobi unit "0" fails with error 12, and AdColony with no app key also fails with error
        // 12; idle then delivers both before the AppLovin load.
        join(new InMobiAdapter(), "0", "account").loadInterstitial();
        join(new AdColonyAdapter(), "zone", null).loadInterstitial();
        idle();
        AdSource otherNetwork = new AdSource();
        otherNetwork.setAdType("other");
        otherNetwork.setUnitId("zone");
        AppLovinAdapter appLovin = join(new AppLovinAdapter(), "zone", null);
        // Replacing the options with a source typed "other" makes the rewarded load fail with
        // error 1, and it is recorded without any idle.
        appLovin.setOptions(otherNetwork);
        appLovin.loadRewardedVideo();
        assertEquals(Arrays.asList("failed", "error:12", "failed", "error:12", "failed", "error:1"), tracker.events);
    }
}
