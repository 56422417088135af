/*
 * Renders a Google Mobile Ads UnifiedNativeAd into a host ViewGroup, using settings from
 * ViewAttributes. bindNativeAd picks the source layout in priority order: a supplied view, then an
 * inflated layout id, then a built-in card style. Each path ends in buildNativeAdView, which wraps
 * the layout in a UnifiedNativeAdView, registers the asset views allowed for the ad source, fills
 * in text, icon, rating and a MediaView, and attaches the ad. The result replaces the host's
 * children and the host is made visible. The card-style path overwrites the view ids in the shared
 * renderConfig.
 */
package com.ralveren.adsdk.admob;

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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.log.Logger;

public class NativeAdRenderer extends NativeViewHelper {

    /**
     * Holds the attributes of the current bind call. bindNativeAd sets it first and the private
     * helpers read it, so they depend on that call having run.
     */
    private ViewAttributes renderConfig;

    public void bindNativeAd(ViewAttributes viewAttributes, ViewGroup viewGroup, UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        // The field is assigned before the null check, so passing null also replaces the previous
        // attributes.
        renderConfig = viewAttributes;
        if (renderConfig == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (viewGroup == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        int layoutId = renderConfig.getLayoutId();
        View customView = renderConfig.getView();
        int cardStyle = renderConfig.getCardStyle();
        // Priority example: a non-null view wins even when layoutId is 5 and cardStyle is 2.
        // layoutId 0 with cardStyle 3 selects the large card. When all three are empty or
        // non-positive, only an error is logged.
        if (customView != null) {
            renderIntoGroup(viewGroup, customView, unifiedNativeAd, adSource);
        } else if (layoutId > 0) {
            if (viewGroup != null && viewGroup.getContext() != null) {
                View adLayout = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, null);
                renderIntoGroup(viewGroup, adLayout, unifiedNativeAd, adSource);
            }
        } else if (cardStyle > 0) {
            renderLayoutIntoGroup(viewGroup, cardStyle, unifiedNativeAd, adSource);
        } else {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // bindAdViews runs on every path that passes the two null checks, including the error
        // branch where nothing was rendered.
        bindAdViews(viewGroup, adSource, renderConfig);
    }

    /**
     * Throws on null arguments, whereas bindNativeAd only logs. A build failure is logged and
     * leaves adView null. After removeAllViews, adding that null child throws inside the second
     * try, so the host is left empty.
     */
    private void renderIntoGroup(ViewGroup rootView, View nativeAdView, UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        if (rootView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        if (nativeAdView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // The cover layout is adjusted before the build. The cover ratio is applied only after the
        // ad view has been added to the host.
        adjustCoverLayout(nativeAdView, adSource);
        View adView = null;
        try {
            adView = buildNativeAdView(nativeAdView, unifiedNativeAd, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e, e);
        }
        try {
            rootView.removeAllViews();
            // RelativeLayout params are used whatever the host's type, with the width matching the
            // parent and the height wrapping the content.
            rootView.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
            applyCoverRatio(nativeAdView, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e, e);
        }

    }

    private void renderLayoutIntoGroup(ViewGroup rootView, int cardStyle, UnifiedNativeAd unifiedNativeAd, AdSource adSource) {
        if (rootView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // Card styles 1 to 3 pick the small, medium and large layouts, and 4 defers to
        // pickLayoutId. Any other positive value keeps the small card.
        int layoutId = R.layout.native_card_small;
        if (cardStyle == 1) {
            layoutId = R.layout.native_card_small;
        } else if (cardStyle == 2) {
            layoutId = R.layout.native_card_medium;
        } else if (cardStyle == 3) {
            layoutId = R.layout.native_card_large;
        } else if (cardStyle == 4) {
            layoutId = pickLayoutId();
        }
        View nativeAdView = LayoutInflater.from(rootView.getContext()).inflate(layoutId, null);
        if (nativeAdView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // Points the attributes at the ids inside the built-in card so that buildNativeAdView
        // finds its views. These values stay in the caller's ViewAttributes after this call.
        renderConfig.setTitleViewId(R.id.native_title);
        renderConfig.setSubTitleViewId(R.id.native_sub_title);
        renderConfig.setSocialViewId(R.id.native_social);
        renderConfig.setDetailViewId(R.id.native_detail);
        renderConfig.setIconViewId(R.id.native_icon);
        renderConfig.setActionViewId(R.id.native_action_btn);
        renderConfig.setImageCoverViewId(R.id.native_image_cover);
        renderConfig.setAdChoicesViewId(R.id.native_ad_choices_container);
        renderConfig.setMediaCoverViewId(R.id.native_media_cover);
        adjustCoverLayout(nativeAdView, adSource);
        View adView = null;
        try {
            adView = buildNativeAdView(nativeAdView, unifiedNativeAd, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e, e);
        }
        try {
            rootView.removeAllViews();
            rootView.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
            applyCoverRatio(nativeAdView, adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e, e);
        }
    }

    private View buildNativeAdView(View nativeAdLayout, UnifiedNativeAd unifiedNativeAd, AdSource adSource) throws Exception {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(nativeAdLayout.getContext());
        try {
            // A view can have only one parent, so the layout is detached from any earlier one
            // before adView.addView takes it.
            if (nativeAdLayout.getParent() != null) {
                ((ViewGroup) nativeAdLayout.getParent()).removeView(nativeAdLayout);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e);
        }
        try {
            // If swapping the icon view fails, the error is logged and the build continues.
            replaceWithImageView(nativeAdLayout, adSource.getAdType(), renderConfig.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e);
        }
        // The ad choices container is emptied and click listeners are cleared around moving the
        // layout into the UnifiedNativeAdView. After the move, adView.findViewById reaches the
        // layout's views.
        clearChildViews(nativeAdLayout, renderConfig.getAdChoicesViewId());
        adView.addView(nativeAdLayout);
        clearClickListeners(renderConfig, nativeAdLayout);
        View titleView = nativeAdLayout.findViewById(renderConfig.getTitleViewId());
        View imageView = adView.findViewById(renderConfig.getImageCoverViewId());
        View bodyView = adView.findViewById(renderConfig.getDetailViewId());
        // The body falls back to the subtitle view when the layout has no detail view.
        if (bodyView == null) {
            bodyView = adView.findViewById(renderConfig.getSubTitleViewId());
        }
        View ctaView = adView.findViewById(renderConfig.getActionViewId());
        View iconView = adView.findViewById(renderConfig.getIconViewId());
        View starRatingView = adView.getStarRatingView();
        // An asset view is registered only if it exists and isFieldAllowed passes for the ad
        // source. Text is filled in separately below, so a view can show text without being
        // registered.
        if (titleView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setHeadlineView(titleView);
        }
        if (imageView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setImageView(imageView);
        }
        if (bodyView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setBodyView(bodyView);
        }
        if (ctaView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setCallToActionView(ctaView);
        }
        if (iconView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setIconView(iconView);
        }
        if (starRatingView != null && isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
            adView.setStarRatingView(starRatingView);
        }
        // Only views that receive content are forced visible. Empty assets or views of the wrong
        // type keep their current visibility.
        if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline()) && titleView instanceof TextView) {
            ((TextView) titleView).setText(unifiedNativeAd.getHeadline());
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getBody()) && bodyView instanceof TextView) {
            ((TextView) bodyView).setText(unifiedNativeAd.getBody());
            bodyView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(unifiedNativeAd.getCallToAction()) && ctaView instanceof TextView) {
            ((TextView) ctaView).setText(unifiedNativeAd.getCallToAction());
            ctaView.setVisibility(View.VISIBLE);
        }
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null && icon.getDrawable() != null && iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        // The MediaView goes into the media cover container and is registered even when that
        // container is missing. The static cover image is hidden so the media content takes its
        // place.
        ViewGroup imageCoverLayout = nativeAdLayout.findViewById(renderConfig.getMediaCoverViewId());
        MediaView mediaView = createMediaView(nativeAdLayout.getContext());
        if (imageCoverLayout != null && mediaView != null) {
            imageCoverLayout.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // If the registered image view is not an ImageView, this cast throws and the exception
        // propagates to the caller, which logs it.
        ImageView coverImageView = (ImageView) adView.getImageView();
        if (coverImageView != null) {
            coverImageView.setVisibility(View.GONE);
        }
        if (imageCoverLayout != null) {
            imageCoverLayout.setVisibility(View.VISIBLE);
        }
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }
        if (starRatingView != null) {
            try {
                // A null rating hides the bar but keeps its space, since it becomes INVISIBLE. A
                // cast or set failure is only logged.
                if (unifiedNativeAd.getStarRating() == null) {
                    starRatingView.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) starRatingView).setRating(unifiedNativeAd.getStarRating().floatValue());
                    starRatingView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e, e);
            }
        }
        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+adSource.getTags());
        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(unifiedNativeAd);
        return adView;
    }

    private MediaView createMediaView(Context context) {
        // Both Exception and Error are caught, so a MediaView that cannot be built yields null and
        // the build proceeds without media.
        try {
            return new MediaView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e);
        } catch (Error e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+e);
        }
        return null;
    }
}
