/*
 * Builds the view for a native ad and registers one renderer per supported ad network with a
 * MoPubNative instance. renderAd picks the root view from the attributes in priority order: a
 * supplied view, then an inflated layout resource, then a bundled card layout chosen by style. It
 * hands that view to bindAllViews, which registers five renderers in turn: media, static, Google
 * Play Services, Facebook and InMobi. Each registration is wrapped so that a failure in one is
 * logged and the rest still run. The attributes field is the shared state: renderAd sets it first,
 * and every later helper reads view ids and the root view from it, adding generated child views
 * into the media and privacy containers before building each network's binder.
 */
package com.ralveren.adsdk.a.nativerender;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.util.ContextUtils;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.InMobiNativeAdRenderer;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.ViewBinder;

/**
 * Relies on adjustCoverLayout, applyCoverRatio, bindAdViews, replaceWithImageView, clearChildViews
 * and pickLayoutId inherited from NativeViewHelper.
 */
public class NativeAdRenderer extends NativeViewHelper {
    /**
     * Set at the start of each renderAd call and read by every helper; it also receives the
     * resolved root view via setView, so later renderer registrations bind that same view.
     */
    private ViewAttributes attributes;

    /**
     * Returns early without calling bindAdViews when attributes or context is null; in every other
     * case, including when no view source is configured, bindAdViews runs at the end.
     */
    public void renderAd(ViewAttributes attributes, Context context, MoPubNative moPubNative, AdSource adSource) {
        this.attributes = attributes;
        if (this.attributes == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        } else if (context == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        // Sources are tried in order: view, then layoutId > 0, then cardStyle > 0; e.g. attributes
        // holding both a view and layout id 5 use only the view.
        int layoutId = attributes.getLayoutId();
        View view = this.attributes.getView();
        int cardStyle = this.attributes.getCardStyle();

        // 在布局里添加的View
        if (view != null) {
            // adjustCoverLayout runs before binding and applyCoverRatio after, so binding sees the
            // adjusted layout and the ratio step runs once the renderers have added their child
            // views.
            adjustCoverLayout(view, adSource);
            bindAllViews(context, view, moPubNative, adSource);
            applyCoverRatio(view, adSource);
        }
        // XML布局文件
        else if (layoutId > 0) {
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            adjustCoverLayout(layout, adSource);
            // Stored before bindAllViews so each register method finds it through getView() and
            // binds this inflated instance rather than inflating a fresh copy.
            this.attributes.setView(layout);
            bindAllViews(context, layout, moPubNative, adSource);
            applyCoverRatio(layout, adSource);
        }
        // 用UI样式初始化
        else if (cardStyle > 0) {
            renderByStyle(context, cardStyle, moPubNative, adSource);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // By this point the attributes hold the root view on all three successful paths, since the
        // card path stores it in bindViewIds.
        bindAdViews(null, adSource, this.attributes);
    }

    /**
     * Maps cardStyle 1, 2 and 3 to the small, medium and large card layouts and 4 to
     * pickLayoutId(); any other positive value keeps the large default, e.g. cardStyle 7 inflates
     * native_card_large.
     */
    private void renderByStyle(Context context, int cardStyle, MoPubNative moPubNative, AdSource adSource) {
        int layoutId = R.layout.native_card_large;
        if (cardStyle == 1) {
            layoutId = R.layout.native_card_small;
        } else if (cardStyle == 2) {
            layoutId = R.layout.native_card_medium;
        } else if (cardStyle == 3) {
            layoutId = R.layout.native_card_large;
        } else if (cardStyle == 4) {
            layoutId = pickLayoutId();
        }
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        adjustCoverLayout(layout, adSource);
        // The card layouts use fixed resource ids, so bindViewIds fills those ids into the
        // attributes before binding, unlike the view and layout paths, which keep the caller's
        // ids.
        bindViewIds(context, layout, moPubNative, adSource);
        applyCoverRatio(layout, adSource);
    }

    /**
     * Overwrites any ids the caller set with the ids used in the bundled card layouts and stores
     * the root view; bindAllViews and every binder builder then read these.
     */
    private void bindViewIds(Context context, View rootView, MoPubNative moPubNative, AdSource adSource) {
        attributes.setTitleViewId(R.id.native_title);
        attributes.setSubTitleViewId(R.id.native_sub_title);
        attributes.setSocialViewId(R.id.native_social);
        attributes.setDetailViewId(R.id.native_detail);
        attributes.setIconViewId(R.id.native_icon);
        attributes.setActionViewId(R.id.native_action_btn);
        attributes.setImageCoverViewId(R.id.native_image_cover);
        attributes.setAdChoicesViewId(R.id.native_ad_choices_container);
        attributes.setMediaCoverViewId(R.id.native_media_cover);
        attributes.setView(rootView);
        bindAllViews(context, rootView, moPubNative, adSource);
    }

    /**
     * Each of the four null checks logs at verbose level and returns without registering anything.
     */
    private void bindAllViews(Context context, View rootView, MoPubNative moPubNative, AdSource adSource) {
        if (rootView == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        } else if (moPubNative == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        } else if (adSource == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        } else if (this.attributes == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        // replaceWithImageView is also called before every later registration, each time in its
        // own try, so a failure there is logged and the next registration still runs; the Facebook
        // registration swaps the icon for an AdIconView, and the call after it runs on that
        // changed tree.
        try {
            replaceWithImageView(rootView, adSource.getAdType(), this.attributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        // Runs once, before any renderer adds its own child to the ad choices container.
        clearChildViews(rootView, this.attributes.getAdChoicesViewId());
        // Error is caught as well as Exception, so linkage errors such as NoClassDefFoundError
        // from a network's classes, or a NullPointerException from an absent view or container,
        // are logged and the remaining renderers are still registered.
        try {
            registerMediaRenderer(context, moPubNative);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        try {
            replaceWithImageView(rootView, adSource.getAdType(), this.attributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            registerViewBinderRenderer(context, moPubNative);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        try {
            replaceWithImageView(rootView, adSource.getAdType(), this.attributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            registerGooglePlayRenderer(context, moPubNative);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        try {
            replaceWithImageView(rootView, adSource.getAdType(), this.attributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            registerFacebookRenderer(context, moPubNative);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        try {
            replaceWithImageView(rootView, adSource.getAdType(), this.attributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            registerInMobiRenderer(context, moPubNative);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        } catch (Error e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
    }

    /**
     * Every path in this class stores the root view in the attributes before bindAllViews, so the
     * getView() branch is the one taken here; with no view at all, adView stays null and the
     * builder's findViewById throws, which bindAllViews catches.
     */
    private void registerMediaRenderer(Context context, MoPubNative moPubNative) {
        View adView = null;
        if (this.attributes.getView() != null) {
            adView = this.attributes.getView();
        } else if (this.attributes.getLayoutId() > 0) {
            adView = LayoutInflater.from(context).inflate(this.attributes.getLayoutId(), null);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // The renderer receives both the binder and the resolved view, so the ids in the binder
        // refer to children of that view.
        VideoNativeAdRenderer renderer = new VideoNativeAdRenderer(buildMediaBinder(context, adView), adView);
        moPubNative.registerAdRenderer(renderer);
    }

    /**
     * Adds a new MediaLayout to the media cover container and a 20 dp square privacy ImageView to
     * the ad choices container, then maps the binder to their generated ids alongside the title,
     * detail (as text), action and icon ids.
     */
    private MediaViewBinder buildMediaBinder(Context context, View adView) {
        ViewGroup mediaContainer = adView.findViewById(this.attributes.getMediaCoverViewId());
        // If construction failed, createMediaLayout returns null and setId throws; the exception
        // reaches the catch in bindAllViews.
        MediaLayout mediaLayout = createMediaLayout(context);
        mediaLayout.setId(generateMediaLayoutId());
        // Both this renderer and the Google Play renderer call this method on the same view, so
        // the container gets one MediaLayout per call; each binder references only the id it
        // generated.
        mediaContainer.addView(mediaLayout);
        ViewGroup privacyContainer = adView.findViewById(this.attributes.getAdChoicesViewId());
        // Made visible here because the privacy icon is placed inside it.
        privacyContainer.setVisibility(View.VISIBLE);
        ImageView privacyImageView = createImageView(context);
        privacyImageView.setId(generateImageId());
        int privacySize = ContextUtils.dpToPx(context, 20.0f);
        privacyContainer.addView(privacyImageView, privacySize, privacySize);
        return new MediaViewBinder.Builder(this.attributes.getLayoutId()).
                mediaLayoutId(mediaLayout.getId()).
                iconImageId(this.attributes.getIconViewId()).
                titleId(this.attributes.getTitleViewId()).
                textId(this.attributes.getDetailViewId()).
                callToActionId(this.attributes.getActionViewId()).
                privacyInformationIconImageId(privacyImageView.getId()).
                build();
    }

    private void registerViewBinderRenderer(Context context, MoPubNative moPubNative) {
        View adView = null;
        if (this.attributes.getView() != null) {
            adView = this.attributes.getView();
        } else if (this.attributes.getLayoutId() > 0) {
            adView = LayoutInflater.from(context).inflate(this.attributes.getLayoutId(), null);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        StaticNativeAdRenderer renderer = new StaticNativeAdRenderer(buildViewBinder(context, adView), adView);
        moPubNative.registerAdRenderer(renderer);
    }

    /**
     * Static counterpart of buildMediaBinder: no MediaLayout is added, the image cover id becomes
     * the main image, and the media cover id is passed as an extra under a key from
     * StringDecryptor.
     */
    private ViewBinder buildViewBinder(Context context, View adView) {
        ViewGroup privacyContainer = adView.findViewById(this.attributes.getAdChoicesViewId());
        privacyContainer.setVisibility(View.VISIBLE);
        ImageView privacyImageView = createImageView(context);
        privacyImageView.setId(generateImageId());
        int privacySize = ContextUtils.dpToPx(context, 20.0f);
        privacyContainer.addView(privacyImageView, privacySize, privacySize);
        return new ViewBinder.Builder(this.attributes.getLayoutId()).
                mainImageId(this.attributes.getImageCoverViewId()).
                iconImageId(this.attributes.getIconViewId()).
                titleId(this.attributes.getTitleViewId()).
                textId(this.attributes.getDetailViewId()).
                callToActionId(this.attributes.getActionViewId()).
                privacyInformationIconImageId(privacyImageView.getId()).
                addExtra(StringDecryptor.decrypt(""), this.attributes.getMediaCoverViewId()).
                build();
    }

    /**
     * Reuses buildMediaBinder, so a second MediaLayout and privacy ImageView are added to the same
     * containers.
     */
    private void registerGooglePlayRenderer(Context context, MoPubNative moPubNative) {
        View adView = null;
        if (this.attributes.getView() != null) {
            adView = this.attributes.getView();
        } else if (this.attributes.getLayoutId() > 0) {
            adView = LayoutInflater.from(context).inflate(this.attributes.getLayoutId(), null);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        GooglePlayServicesAdRenderer renderer = new GooglePlayServicesAdRenderer(buildMediaBinder(context, adView), adView);
        moPubNative.registerAdRenderer(renderer);
    }

    /**
     * Facebook needs its own view types: a MediaView in the media container, a RelativeLayout in
     * the privacy container for ad choices, and an AdIconView in place of the icon ImageView.
     */
    private void registerFacebookRenderer(Context context, MoPubNative moPubNative) {
        View adView = null;
        if (this.attributes.getView() != null) {
            adView = this.attributes.getView();
        } else if (this.attributes.getLayoutId() > 0) {
            adView = LayoutInflater.from(context).inflate(this.attributes.getLayoutId(), null);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        ViewGroup mediaContainer = adView.findViewById(this.attributes.getMediaCoverViewId());
        MediaView mediaView = createMediaView(context);
        mediaView.setId(generateMediaViewId());
        mediaContainer.addView(mediaView);
        ViewGroup privacyContainer = adView.findViewById(this.attributes.getAdChoicesViewId());
        privacyContainer.setVisibility(View.VISIBLE);
        RelativeLayout adChoiceLayout = new RelativeLayout(adView.getContext());
        adChoiceLayout.setId(generateRelativeLayoutId());
        privacyContainer.addView(adChoiceLayout);

        ImageView iconView = adView.findViewById(this.attributes.getIconViewId());
        // replaceWithAdIcon gives the AdIconView the placeholder's id, so adIconViewId below
        // equals the attributes' icon id when the placeholder exists; if the AdIconView could not
        // be created, null comes back and getId() throws, which bindAllViews catches.
        AdIconView adIconView = replaceWithAdIcon(adView.getContext(), iconView);
        // Only this binder uses the advertiser view id; bindViewIds does not assign it, so the
        // card path passes whatever value the attributes already hold.
        FacebookAdRenderer.FacebookViewBinder viewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(this.attributes.getLayoutId())
                .titleId(this.attributes.getTitleViewId())
                .textId(this.attributes.getDetailViewId())
                .advertiserNameId(this.attributes.getAdvertiserViewId())
                .callToActionId(this.attributes.getActionViewId())
                .mediaViewId(mediaView.getId())
                .adIconViewId(adIconView.getId())
                .adChoicesRelativeLayoutId(adChoiceLayout.getId())
                .build();
        FacebookAdRenderer renderer = new FacebookAdRenderer(viewBinder, adView);
        moPubNative.registerAdRenderer(renderer);
    }

    /**
     * Swaps the placeholder for the AdIconView at the same child index, carrying over size,
     * margins and any RelativeLayout rules; nothing changes in the tree if either view is null.
     */
    private AdIconView replaceWithAdIcon(Context context, ImageView placeholderImageView) {
        AdIconView adIconView = createAdIconView(context);
        if (placeholderImageView != null && adIconView != null) {
            adIconView.setId(placeholderImageView.getId());
            ViewGroup.LayoutParams oldLayoutParams = placeholderImageView.getLayoutParams();
            // Always builds RelativeLayout params, copying width and height as they are, e.g.
            // MATCH_PARENT stays MATCH_PARENT.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(oldLayoutParams.width, oldLayoutParams.height);
            if (oldLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) oldLayoutParams;
                relativeLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            }
            if (oldLayoutParams instanceof RelativeLayout.LayoutParams) {
                // getRules() is indexed by rule verb, so addRule(i, rule) re-adds each verb with
                // its anchor id or value; verbs that were never set hold 0 and are copied as 0.
                int[] oldRules = ((RelativeLayout.LayoutParams) oldLayoutParams).getRules();
                for (int i = 0; i < oldRules.length; i++) {
                    int rule = oldRules[i];
                    relativeLayoutParams.addRule(i, rule);
                }
            }
            // When the placeholder has no parent, the AdIconView gets its id but is not attached
            // anywhere.
            ViewGroup viewGroup = (ViewGroup) placeholderImageView.getParent();
            if (viewGroup != null) {
                // The index is read before removal so the new view takes the same position and
                // sibling order is kept; e.g. a placeholder at index 2 is replaced by the
                // AdIconView at index 2.
                int index = viewGroup.indexOfChild(placeholderImageView);
                viewGroup.removeView(placeholderImageView);
                viewGroup.addView(adIconView, index, relativeLayoutParams);
            }
        }
        return adIconView;
    }

    /**
     * Uses the static ViewBinder, so one more privacy ImageView is added to the ad choices
     * container.
     */
    private void registerInMobiRenderer(Context context, MoPubNative moPubNative) {
        View adView = null;
        if (this.attributes.getView() != null) {
            adView = this.attributes.getView();
        } else if (this.attributes.getLayoutId() > 0) {
            adView = LayoutInflater.from(context).inflate(this.attributes.getLayoutId(), null);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        InMobiNativeAdRenderer renderer = new InMobiNativeAdRenderer(buildViewBinder(context, adView), adView);
        moPubNative.registerAdRenderer(renderer);
    }


    /**
     * Each create helper catches Exception and Error and returns null on failure; callers call
     * setId or addView on the result, so a null surfaces as a NullPointerException caught in
     * bindAllViews.
     */
    private MediaLayout createMediaLayout(Context context) {
        MediaLayout mediaLayout = null;
        try {
            mediaLayout = new MediaLayout(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e2) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e2);
        }
        return mediaLayout;
    }

    /**
     * Used only for the Facebook media container.
     */
    private MediaView createMediaView(Context context) {
        MediaView mediaView = null;
        try {
            mediaView = new MediaView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e2) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e2);
        }
        return mediaView;
    }

    private AdIconView createAdIconView(Context context) {
        AdIconView adIconView = null;
        try {
            adIconView = new AdIconView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e2) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e2);
        }
        return adIconView;
    }

    private ImageView createImageView(Context context) {
        ImageView imageView = null;
        try {
            imageView = new ImageView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e2) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e2);
        }
        return imageView;
    }

    /**
     * View.generateViewId() exists from API 17 (JELLY_BEAN_MR1); below that each of the four
     * helpers returns its own fixed constant, so the four kinds of added views get different ids,
     * but repeated calls to one helper return the same value.
     */
    private int generateMediaLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 16777217;
    }

    /**
     * Used for every privacy ImageView; the static and media binders each take the id of the one
     * they created.
     */
    private int generateImageId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 16777218;
    }

    /**
     * Used for the ad choices RelativeLayout passed as adChoicesRelativeLayoutId.
     */
    private int generateRelativeLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 16777219;
    }

    /**
     * Used for the Facebook MediaView, whose id the Facebook binder receives as mediaViewId.
     */
    private int generateMediaViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        return 16777220;
    }
}
