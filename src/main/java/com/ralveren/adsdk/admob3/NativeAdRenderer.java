/*
 * Renders a unified native ad into a caller-supplied container. The layout comes from the stored
 * attributes in priority order: a ready-made view, then a layout resource id, then one of the
 * built-in card styles. Both attach paths run the same steps. They adjust the cover layout, wrap
 * the root in a UnifiedNativeAdView, then register and fill its asset views. Next they make the
 * wrapper the container's only child, show the container and apply the cover ratio. The attributes
 * kept in a field are read by every later step, and helpers such as adjustCoverLayout, bindAdViews
 * and isFieldAllowed are inherited from the parent class.
 */
package com.ralveren.adsdk.admob3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;

public class NativeAdRenderer extends NativeViewHelper {
    /**
     * Holds the attributes from the latest render call; populateNativeAdView reads view ids from
     * it, and inflateAdLayout overwrites those ids in place, so for card styles the caller's
     * object is changed.
     */
    private ViewAttributes template;

    /**
     * The attributes are stored before any check so the helpers can read them; a null attributes
     * object or null container is only logged and ends the call without touching any view.
     */
    public void render(ViewAttributes viewAttributes, ViewGroup viewGroup,
                       UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        this.template = viewAttributes;
        if (this.template == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (viewGroup == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        int layoutRes = this.template.getLayoutId();
        View customView = this.template.getView();
        int layoutStyle = this.template.getCardStyle();
        // A supplied view wins over a layout id, which wins over a card style; for example, no
        // view, layout id 0 and card style 2 fall through to the medium built-in card, and if all
        // three are unset only an error is logged.
        if (customView != null) {
            attachAdView(viewGroup, customView, unifiedNativeAd, adSource);
        } else if (layoutRes > 0) {
            if (viewGroup != null && viewGroup.getContext() != null) {
                // Inflating with a null parent leaves the layout's own root layout params unused;
                // attachAdView gives it match-parent width and wrap-content height instead.
                attachAdView(viewGroup, LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, null), unifiedNativeAd, adSource);
            }
        } else if (layoutStyle > 0) {
            inflateAdLayout(viewGroup, layoutStyle, unifiedNativeAd, adSource);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        // Runs after whichever branch was taken, including the one that only logs, using the
        // stored attributes.
        bindAdViews(viewGroup, adSource, this.template);
    }

    /**
     * Null parent or child throws here, unlike render's checks, which log; population and
     * attachment sit in separate try blocks so a failure in either is logged instead of reaching
     * the caller.
     */
    private void attachAdView(ViewGroup parentView, View childView, UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        if (parentView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        if (childView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        View adView = null;
        // Cover layout is adjusted on the bare child before wrapping, while applyCoverRatio runs
        // only after the wrapper has been attached to the parent.
        adjustCoverLayout(childView, adSource);

        try {
            adView = populateNativeAdView(childView, unifiedNativeAd, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }

        try {
            // Clearing first makes this ad the container's only child, replacing whatever an
            // earlier render left there.
            parentView.removeAllViews();
            parentView.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (parentView.getVisibility() != View.VISIBLE) {
                parentView.setVisibility(View.VISIBLE);
            }

            applyCoverRatio(childView, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
    }

    private void inflateAdLayout(ViewGroup container, int layoutStyle, UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        if (container == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // Style 1 and any value outside 1 to 4, e.g. 5, keep the small card default; style 4
        // leaves the choice to pickLayoutId.
        int layoutId = R.layout.native_card_small;
        if (layoutStyle == 1) {
            layoutId = R.layout.native_card_small;
        } else if (layoutStyle == 2) {
            layoutId = R.layout.native_card_medium;
        } else if (layoutStyle == 3) {
            layoutId = R.layout.native_card_large;
        } else if (layoutStyle == 4) {
            layoutId = pickLayoutId();
        }
        View adLayout = LayoutInflater.from(container.getContext()).inflate(layoutId, null);
        if (adLayout == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // Point the template at the view ids used by the built-in card layouts
        template.setTitleViewId(R.id.native_title);
        template.setSubTitleViewId(R.id.native_sub_title);
        template.setSocialViewId(R.id.native_social);
        template.setDetailViewId(R.id.native_detail);
        template.setIconViewId(R.id.native_icon);
        template.setActionViewId(R.id.native_action_btn);
        template.setImageCoverViewId(R.id.native_image_cover);
        template.setAdChoicesViewId(R.id.native_ad_choices_container);
        // The media cover id names the container that later receives a fresh MediaView in
        // populateNativeAdView.
        template.setMediaCoverViewId(R.id.native_media_cover);

        View adView = null;
        adjustCoverLayout(adLayout, adSource);

        try {
            adView = populateNativeAdView(adLayout, unifiedNativeAd, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }

        try {
            container.removeAllViews();
            container.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            applyCoverRatio(adLayout, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
    }

    private View populateNativeAdView(View rootView, UnifiedNativeAd unifiedNativeAd, AdSource adSource) throws Exception {
        // The root is detached from any current parent first, because an Android view can have
        // only one parent and adding it to the wrapper would otherwise throw.
        UnifiedNativeAdView adContainer = new UnifiedNativeAdView(rootView.getContext());
        try {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            // Swapping the icon view depends on the source's ad type; a failure is logged and
            // population continues with the view as it was.
            replaceWithImageView(rootView, adSource.getAdType(), template.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        clearChildViews(rootView, template.getAdChoicesViewId());
        adContainer.addView(rootView);
        clearClickListeners(this.template, rootView);
        // The headline is found through rootView and the other assets through the wrapper; since
        // rootView is now the wrapper's child, both searches cover the same views.
        View headlineView = rootView.findViewById(this.template.getTitleViewId());
        View imageView = adContainer.findViewById(this.template.getImageCoverViewId());
        View bodyView = adContainer.findViewById(this.template.getDetailViewId());
        View subTitleView = adContainer.findViewById(this.template.getSubTitleViewId());
        // When the layout has no detail view, the body text goes into the subtitle view instead.
        if (bodyView == null) {
            bodyView = subTitleView;
        }
        View ctaView = adContainer.findViewById(this.template.getActionViewId());
        View iconView = adContainer.findViewById(this.template.getIconViewId());
        View starRatingView = adContainer.getStarRatingView();
        // Each asset is registered only if its view was found and isFieldAllowed permits that
        // field for this source.
        if (headlineView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setHeadlineView(headlineView);
        }
        if (imageView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setImageView(imageView);
        }
        if (bodyView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setBodyView(bodyView);
        }
        if (ctaView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setCallToActionView(ctaView);
        }
        if (iconView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setIconView(iconView);
        }
        if (starRatingView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adContainer.setStarRatingView(starRatingView);
        }
        // Text is set only when the ad supplies a non-empty value and the view is a TextView;
        // otherwise the view keeps its layout content and visibility.
        if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline()) && (headlineView instanceof TextView)) {
            ((TextView) headlineView).setText(unifiedNativeAd.getHeadline());
            headlineView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getBody()) && (bodyView instanceof TextView)) {
            ((TextView) bodyView).setText(unifiedNativeAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getCallToAction()) && (ctaView instanceof TextView)) {
            ((TextView) ctaView).setText(unifiedNativeAd.getCallToAction());
            ctaView.setVisibility(View.VISIBLE);
        }
        // The icon is shown only when the ad has an icon with a loaded drawable and the icon view
        // is an ImageView.
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null && icon.getDrawable() != null && (iconView instanceof ImageView)) {
            ((ImageView) iconView).setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        // A new MediaView fills the media container; the static image cover is then hidden so the
        // media is shown in its place.
        ViewGroup mediaViewContainer = rootView.findViewById(this.template.getMediaCoverViewId());
        MediaView mediaView = createMediaView(rootView.getContext());
        if (mediaViewContainer != null && mediaView != null) {
            mediaViewContainer.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ImageView imageCoverView = (ImageView) adContainer.getImageView();
        if (imageCoverView != null) {
            imageCoverView.setVisibility(View.GONE);
        }
        if (mediaViewContainer != null) {
            mediaViewContainer.setVisibility(View.VISIBLE);
        }
        if (mediaView != null) {
            adContainer.setMediaView(mediaView);
        }
        // A missing rating makes the bar INVISIBLE rather than GONE, so it keeps its space in the
        // layout; any failure in the cast or update is logged.
        if (starRatingView != null) {
            try {
                if (unifiedNativeAd.getStarRating() == null) {
                    starRatingView.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) starRatingView).setRating(unifiedNativeAd.getStarRating().floatValue());
                    starRatingView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
            }
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSource.getTags());
        // The ad is attached only after every asset view has been registered and filled, so the
        // registered views are in place when it is set.
        adContainer.setNativeAd(unifiedNativeAd);
        return adContainer;
    }

    /**
     * Any Exception or Error from the constructor is logged and yields null, and
     * populateNativeAdView then skips adding and registering media.
     */
    private MediaView createMediaView(Context context) {
        try {
            return new MediaView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return null;
    }
}
