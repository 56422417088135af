/*
 * Drives both renderers inside a Robolectric activity and reads the filled card back through the
 * ids in R.id. Each test gets a fresh activity and a fresh set of medium-card attributes from
 * setUp. Facebook ads are loaded and then passed straight to FacebookNativeRenderer.render with a
 * holder view. MoPub ads go through moPubCard: the renderer is registered on a MoPubNative first,
 * then a request is made, the looper is idled, and the loaded ad creates and renders its own view.
 * The text, child and cardIds helpers turn slot ids into views and attributes for the assertions.
 */
package com.ralveren.adsdk.nativerender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.ralveren.adsdk.a.nativerender.NativeAdRenderer;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.nativerender.facebook.FacebookNativeRenderer;
import com.ralveren.adsdk.util.ContextUtils;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Facebook and MoPub renderers fill a native card (a medium card, a layout id or the caller's
 * own view), in the started app's launcher activity, from their network's native ad object.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeRenderersTest {

    private VSManagerActivity activity;
    /**
     * Rebuilt for every test in setUp, because the renderers may store the view they create into
     * these attributes.
     */
    private ViewAttributes mediumCard;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(VSManagerActivity.class);
        mediumCard = new ViewAttributes();
        mediumCard.setCardStyle(2);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that ad loads whose results are posted
        // there have finished before anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the card
     * has no view with that id.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static View child(View card, int id) {
        // Returns the first child of a container slot, where a renderer puts a network view such
        // as a media view or an ad-choices view.
        return ((ViewGroup) card.findViewById(id)).getChildAt(0);
    }

    /** The slots of the built-in cards, as a caller sets them for its own view. */
    private static ViewAttributes cardIds(View view) {
        // Passing null for the view gives attributes that carry only the slot ids, which is how
        // the layout-id test uses it.
        ViewAttributes attributes = new ViewAttributes();
        attributes.setView(view);
        attributes.setTitleViewId(R.id.native_title);
        attributes.setSubTitleViewId(R.id.native_sub_title);
        attributes.setSocialViewId(R.id.native_social);
        attributes.setDetailViewId(R.id.native_detail);
        attributes.setIconViewId(R.id.native_icon);
        attributes.setActionViewId(R.id.native_action_btn);
        attributes.setImageCoverViewId(R.id.native_image_cover);
        attributes.setAdChoicesViewId(R.id.native_ad_choices_container);
        attributes.setMediaCoverViewId(R.id.native_media_cover);
        return attributes;
    }

    /** Registers the MoPub renderers for the attributes, loads an ad and renders it into the view it creates. */
    private View moPubCard(ViewAttributes attributes, AdSource source) {
        // A one-element array, because the anonymous listener can only capture a variable that is
        // effectively final.
        final NativeAd[] loaded = new NativeAd[1];
        MoPubNative moPubNative = new MoPubNative(activity, "mopub-unit", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                loaded[0] = nativeAd;
            }

            @Override
            public void onNativeFail(int errorCode) {
            }
        });

        // The renderer must be registered before makeRequest, so that the ad this request produces
        // can create and fill a view.
        new NativeAdRenderer().renderAd(attributes, activity, moPubNative, source);
        moPubNative.makeRequest();
        // Without idling the looper the load result is never delivered, loaded[0] stays null, and
        // the next line throws.
        idle();
        View card = loaded[0].createAdView(activity, null);
        loaded[0].renderAdView(card);
        return card;
    }

    @Test
    public void facebookRendererFillsACardFromAFacebookNativeAd() {
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(activity, "fb-placement");
        // loadAd is followed by idle() so that the ad has finished loading before render reads its
        // fields.
        ad.loadAd();
        idle();
        FrameLayout holder = new FrameLayout(activity);

        new FacebookNativeRenderer().render(mediumCard, holder, ad, new AdSource());

        assertTrue(holder.getChildAt(0) instanceof NativeAdLayout);
        // Every expected text is built from the placement id. A field written into the wrong slot
        // therefore shows up as a wrong prefix, not as a missing value.
        assertEquals("fb-placement", text(holder, R.id.native_title));
        assertEquals("About fb-placement", text(holder, R.id.native_detail));
        assertEquals("From fb-placement", text(holder, R.id.native_social));
        assertEquals("Open fb-placement", text(holder, R.id.native_action_btn));
        assertTrue(holder.findViewById(R.id.native_icon) instanceof MediaView);
        assertTrue(child(holder, R.id.native_media_cover) instanceof MediaView);
        assertTrue(child(holder, R.id.native_ad_choices_container) instanceof AdOptionsView);
        // A click listener on the action button shows that the view was registered with the ad for
        // interaction, not just filled with text.
        assertTrue(holder.findViewById(R.id.native_action_btn).hasOnClickListeners());
    }

    @Test
    public void facebookRendererRendersASecondAdIntoTheSameCustomView() {
        // One inflated card and one holder are reused for both ads, as a caller with its own view
        // would reuse them.
        ViewAttributes custom = cardIds(activity.getLayoutInflater().inflate(R.layout.native_card_medium, null));
        FrameLayout holder = new FrameLayout(activity);
        for (String placement : new String[]{"fb-first", "fb-second"}) {
            com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(activity, placement);
            ad.loadAd();
            idle();
            new FacebookNativeRenderer().render(custom, holder, ad, new AdSource());
        }

        // The title of the second placement proves the reused view was filled again. The icon
        // check shows that the second render still leaves a MediaView in the icon slot.
        assertEquals("fb-second", text(holder, R.id.native_title));
        assertTrue(holder.findViewById(R.id.native_icon) instanceof MediaView);
    }

    @Test
    public void moPubRendererFillsACardFromAMoPubNativeAd() {
        View card = moPubCard(mediumCard, new AdSource());

        // The medium-card attributes start with no view. The same instance appearing here means
        // the renderer stored its created view in the attributes, and MoPub's createAdView
        // returned it.
        assertSame(mediumCard.getView(), card);
        assertEquals("mopub-unit", text(card, R.id.native_title));
        assertEquals("About mopub-unit", text(card, R.id.native_detail));
        assertEquals("Open mopub-unit", text(card, R.id.native_action_btn));
        assertTrue(child(card, R.id.native_media_cover) instanceof MediaLayout);
        assertTrue(child(card, R.id.native_ad_choices_container) != null);
    }

    @Test
    public void moPubRendererFillsTheCoverAdjustedLayoutOfALayoutId() {
        // These attributes have ids and a layout id but no view, so the renderer must inflate the
        // card itself.
        ViewAttributes layout = cardIds(null);
        layout.setLayoutId(R.layout.native_card_medium);
        AdSource source = new AdSource();
        // This ratio on the source is what the renderer turns into the height of the cover-info
        // area checked below.
        source.setRatio(2.0);

        View card = moPubCard(layout, source);

        // The expected height is 50 dp converted with ContextUtils.dpToPx, so the assertion holds
        // at any screen density the runner picks.
        assertEquals(ContextUtils.dpToPx(activity, 50.0f), card.findViewById(R.id.native_cover_info).getLayoutParams().height);
        assertEquals("mopub-unit", text(card, R.id.native_title));
    }
}
