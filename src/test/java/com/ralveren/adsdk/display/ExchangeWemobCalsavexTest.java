/*
 * Tests the exchange, WeMob and Calsavex adapters in a Dispatcher, showing banners and native
 * cards into a FrameLayout that is the launcher activity's content. join sets each adapter's
 * source, context and listener and then initialises it. Loads are started on the adapter, while
 * shows and loaded checks go through the Dispatcher. After each load, idle runs the main looper so
 * the results reach the events list. The expected lists encode exact order, so adding or dropping
 * a single report changes them.
 */
package com.ralveren.adsdk.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.ralveren.adsdk.AdConfigs;
import com.ralveren.adsdk.AdStrings;
import com.ralveren.adsdk.ad.adapter.WemobAdAdapter;
import com.ralveren.adsdk.adapter.calsavex.CalsavexAdapter;
import com.ralveren.adsdk.config.AdSlot;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.exchange.ExchangeAdAdapter;
import com.ralveren.adsdk.host.AdController;
import com.ralveren.adsdk.listener.EmptyEventTracker;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exchange, WeMob and Calsavex adapters in a slot's Dispatcher, in the launcher activity of the
 * started app. Every network name is a hidden string (blank), so a source is given the adapter's
 * own name as its type and the adapter is joined as Dispatcher.init joins the one chosen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeWemobCalsavexTest {

    private VSManagerActivity activity;
    private FrameLayout container;
    private Dispatcher dispatcher;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh activity for each test; every adapter gets its application context, and ads are
        // rendered into the container.
        activity = Robolectric.setupActivity(VSManagerActivity.class);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The slot has no sources; each test joins one adapter directly as the slot's only
        // controller.
        dispatcher = new Dispatcher(activity.getApplicationContext());
        AdSlot slot = new AdSlot();
        slot.setName("slot");
        dispatcher.setSlot(slot);
        // Only loaded, show, dismiss, failed and error are recorded, so clicks and reward events
        // never appear in the lists below.
        dispatcher.setListener(new EmptyEventTracker() {
            @Override public void reportLoaded(String c, String a, String l) { events.add("loaded"); }
            @Override public void reportShow(String c, String a, String l) { events.add("show"); }
            @Override public void reportDismiss(String c, String a, String l) { events.add("dismiss"); }
            @Override public void reportFailed(String c, String a, String l) { events.add("failed"); }
            @Override public void reportError(String c, String a, String l, int code) { events.add("error:" + code); }
        }, false);
    }

    /**
     * The source takes the adapter's own network name as its type, plus the unit, app key and
     * channel given. setOptions runs before setListener and initNetwork(null), so the network
     * starts with its options already set.
     */
    private <T extends AdController> T join(T adapter, String unitId, String appKey, String channel) {
        AdSource source = new AdSource();
        source.setAdType(adapter.getNetworkName());
        source.setUnitId(unitId);
        source.setAppKey(appKey);
        source.setChannelId(channel);
        adapter.attachContext(activity.getApplicationContext());
        adapter.setOptions(source);
        adapter.setListener(dispatcher);
        adapter.initNetwork(null);
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The text of the banner view shown in the container (the first view of each nested group).
    private String bannerText() {
        View view = container;
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeBannerAndInterstitialLoadAndShow() {
        ExchangeAdAdapter adapter = join(new ExchangeAdAdapter(), "exchange-unit", null, null);
        // The banner shows "300x250 0.0" as its text.
        adapter.loadBanner(1004);
        idle();
        assertTrue(dispatcher.isAdViewLoaded());
        dispatcher.showAdView(container, null);
        assertEquals("300x250 0.0", bannerText());

        adapter.loadInterstitial();
        idle();
        assertTrue(dispatcher.isInterstitialLoaded());
        dispatcher.showInterstitial();
        // No idle is needed: the interstitial is consumed as soon as showInterstitial returns.
        assertFalse(dispatcher.isInterstitialLoaded());
        // The exchange reports no dismiss: the list is banner loaded, banner show, interstitial
        // loaded, interstitial show.
        assertEquals(Arrays.asList("loaded", "show", "loaded", "show"), events);
    }

    @Test
    public void wemobBannerInterstitialAndNativeLoadAndShow() {
        WemobAdAdapter adapter = join(new WemobAdAdapter(), "wemob-unit", "wemob-key", "wemob-channel");
        adapter.loadBanner(1000);
        idle();
        dispatcher.showAdView(container, null);
        assertEquals("wemob-unit", bannerText());

        adapter.loadInterstitial();
        idle();
        dispatcher.showInterstitial();

        AdConfigs mediumCard = new AdConfigs.AdConfigsBuilder().setTemplate(AdStrings.SLOT_NATIVE, 2).build();
        // The native load takes this network's config from the medium card's AdConfigs; the same
        // AdConfigs is then passed to showNativeAd.
        adapter.loadNative(mediumCard.getConfig(adapter.getNetworkName()));
        idle();
        assertTrue(dispatcher.showNativeAd(container, mediumCard, null, null));
        idle();
        // The card maps the unit id to the title, the channel to the subtitle and the app key to
        // the detail, and the action reads "Open " plus the unit id.
        assertEquals("wemob-unit", text(R.id.native_title));
        assertEquals("wemob-channel", text(R.id.native_sub_title));
        assertEquals("wemob-key", text(R.id.native_detail));
        assertEquals("Open wemob-unit", text(R.id.native_action_btn));
        // the interstitial closes after it is shown
        assertEquals(Arrays.asList("loaded", "show", "loaded", "show", "dismiss", "loaded", "show"), events);
    }

    @Test
    public void calsavexBannerAndInterstitialLoadAndShow() {
        CalsavexAdapter adapter = join(new CalsavexAdapter(), "dio-placement", "dio-key", null);
        // The banner text starts with the placement, a space and the placement followed by "-";
        // the rest of the text is not checked.
        adapter.loadBanner(1000);
        idle();
        dispatcher.showAdView(container, null);
        idle();
        assertTrue(bannerText().startsWith("dio-placement dio-placement-"));

        adapter.loadInterstitial();
        idle();
        assertTrue(dispatcher.isInterstitialLoaded());
        // The list ends with the interstitial's loaded: nothing showInterstitial reports is
        // recorded before the assert, because there is no idle after it.
        dispatcher.showInterstitial();
        assertFalse(dispatcher.isInterstitialLoaded());
        assertEquals(Arrays.asList("loaded", "show", "loaded"), events);
    }

    @Test
    public void calsavexWithoutAnAppKeyFailsBothLoadsWithCode4() {
        // A missing app key makes both loads fail with error 4. Each load reports failed followed
        // by its error, and nothing ends up loaded.
        CalsavexAdapter adapter = join(new CalsavexAdapter(), "dio-placement", null, null);
        adapter.loadBanner(1000);
        adapter.loadInterstitial();
        idle();
        assertFalse(dispatcher.isAdViewLoaded());
        assertFalse(dispatcher.isInterstitialLoaded());
        assertEquals(Arrays.asList("failed", "error:4", "failed", "error:4"), events);
    }
}
