/*
 * Renders a native ad into a container view the caller supplies. The ad view comes from one of
 * three places: a prebuilt view, a layout resource that gets inflated, or a built-in card layout
 * chosen by a style number. renderAd stores the view attributes in a field, and populateAdView
 * later reads that field to find the title, subtitle, icon, cover, detail and action views by id.
 * For built-in cards, bindViews first overwrites those ids with the card layout's own ids.
 * renderAd must run first, because the other methods depend on the stored attributes.
 */
package com.ralveren.adsdk.ad.adapter;

import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.mopub.nativeads.NativeImageHelper;
import com.wemob.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdRenderer extends NativeViewHelper {
    /**
     * Shared state, set on every renderAd call and read by populateAdView; bindViews writes card
     * view ids into this same object, so the caller's attributes change too.
     */
    private ViewAttributes viewConfig;

    /**
     * The sources are tried in a fixed order: prebuilt view, then layout resource id, then card
     * style; the first one present wins. bindAdViews runs afterwards in every case, including when
     * no source was found.
     */
    public void renderAd(ViewAttributes renderConfig, ViewGroup adContainerView, NativeAd ad, AdSource source) {
        viewConfig = renderConfig;
        // With no attributes or no container, nothing is rendered and bindAdViews is skipped.
        if (viewConfig == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (adContainerView == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            int layoutResourceId = renderConfig.getLayoutId();
            View nativeAdLayout = renderConfig.getView();
            int layoutType = renderConfig.getCardStyle();
            if (nativeAdLayout != null) {
                adjustCoverLayout(nativeAdLayout, source);
                populateAdView(adContainerView, nativeAdLayout, ad, source);
                applyCoverRatio(nativeAdLayout, source);
            } else if (layoutResourceId > 0) {
                if (adContainerView != null && adContainerView.getContext() != null) {
                    // The layout is inflated with no parent, so it gets layout params only when
                    // populateAdView adds it to the container.
                    nativeAdLayout = LayoutInflater.from(adContainerView.getContext()).inflate(layoutResourceId, null);
                    adjustCoverLayout(nativeAdLayout, source);
                    populateAdView(adContainerView, nativeAdLayout, ad, source);
                    applyCoverRatio(nativeAdLayout, source);
                }
            } else if (layoutType > 0) {
                renderLayoutStyle(adContainerView, layoutType, ad, source);
            } else {
                Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
            bindAdViews(adContainerView, source, renderConfig);
        }
    }

    /**
     * Style 1 picks the small card, 2 the medium, 3 the large, and 4 whatever pickLayoutId
     * returns. Any other positive value keeps the large card as the default.
     */
    private void renderLayoutStyle(ViewGroup adContainerView, int layoutType, NativeAd ad, AdSource source) {
        int layoutId = R.layout.native_card_large;
        if (layoutType == 1) {
            layoutId = R.layout.native_card_small;
        } else if (layoutType == 2) {
            layoutId = R.layout.native_card_medium;
        } else if (layoutType == 3) {
            layoutId = R.layout.native_card_large;
        } else if (layoutType == 4) {
            layoutId = pickLayoutId();
        }
        View adView = LayoutInflater.from(adContainerView.getContext()).inflate(layoutId, null);
        adjustCoverLayout(adView, source);
        // bindViews already adds adView to the container through populateAdView, so the block
        // below removes all views and adds the same view again. Failures are logged rather than
        // thrown.
        bindViews(adContainerView, adView, ad, source);
        try {
            adContainerView.removeAllViews();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            adContainerView.addView(adView, new ViewGroup.LayoutParams(-1, -2));
            if (adContainerView.getVisibility() != View.VISIBLE) {
                adContainerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        applyCoverRatio(adView, source);
    }

    /**
     * Points the stored attributes at the fixed view ids that the built-in card layouts use, so
     * populateAdView finds the card's views.
     */
    private void bindViews(ViewGroup adContainerView, View adView, NativeAd ad, AdSource source) {
        viewConfig.setTitleViewId(R.id.native_title);
        viewConfig.setSubTitleViewId(R.id.native_sub_title);
        viewConfig.setSocialViewId(R.id.native_social);
        viewConfig.setDetailViewId(R.id.native_detail);
        viewConfig.setIconViewId(R.id.native_icon);
        viewConfig.setActionViewId(R.id.native_action_btn);
        viewConfig.setImageCoverViewId(R.id.native_image_cover);
        viewConfig.setAdChoicesViewId(R.id.native_ad_choices_container);
        viewConfig.setMediaCoverViewId(R.id.native_media_cover);
        populateAdView(adContainerView, adView, ad, source);
    }

    /**
     * Guards are checked in order, and only the first missing input is logged. After that, each
     * view the attributes name is looked up in the layout; an id the layout lacks gives null, and
     * that view is skipped.
     */
    private void populateAdView(ViewGroup container, View nativeAdLayout, NativeAd ad, AdSource source) {
        if (nativeAdLayout == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (ad == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (source == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (viewConfig == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            try {
                // An exception here is logged and rendering carries on with the layout as it is.
                replaceWithImageView(nativeAdLayout, source.getAdType(), viewConfig.getIconViewId());
            } catch (Exception e) {
                Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            }
            clearChildViews(nativeAdLayout, viewConfig.getAdChoicesViewId());
            TextView titleView = (TextView) nativeAdLayout.findViewById(viewConfig.getTitleViewId());
            TextView subtitleView = (TextView) nativeAdLayout.findViewById(viewConfig.getSubTitleViewId());
            ImageView iconImageView = (ImageView) nativeAdLayout.findViewById(viewConfig.getIconViewId());
            ImageView coverImageView = (ImageView) nativeAdLayout.findViewById(viewConfig.getImageCoverViewId());
            TextView descriptionTextView = (TextView) nativeAdLayout.findViewById(viewConfig.getDetailViewId());
            // findViewById results are cast directly, so a view of another type under a configured
            // id throws ClassCastException.
            AppCompatButton callToActionButton = (AppCompatButton) nativeAdLayout.findViewById(viewConfig.getActionViewId());
            if (coverImageView != null) {
                // The cover is made visible even before its URL is checked, unlike the other
                // views.
                coverImageView.setVisibility(View.VISIBLE);
            }
            List<View> clickableViews = new ArrayList();
            if (ad != null) {
                String iconUrl = ad.getIconUrl();
                String coverUrl = ad.getCoverUrl();
                if (iconImageView != null) {
                    try {
                        // Exceptions and Errors from image loading are swallowed. When loading
                        // throws, the view is not added to clickableViews and its visibility stays
                        // as the layout set it.
                        NativeImageHelper.loadImageView(iconUrl, iconImageView);
                        clickableViews.add(iconImageView);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            iconImageView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception | Error e) {
                    }
                }
                if (coverImageView != null) {
                    try {
                        NativeImageHelper.loadImageView(coverUrl, coverImageView);
                        clickableViews.add(coverImageView);
                        if (!TextUtils.isEmpty(coverUrl)) {
                            coverImageView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception | Error e) {
                    }
                }
                if (callToActionButton != null) {
                    // Each text view is filled and added to clickableViews even when its text is
                    // empty; only non-empty text also forces the view visible.
                    callToActionButton.setText(ad.getCallToAction());
                    clickableViews.add(callToActionButton);
                    if (!TextUtils.isEmpty(ad.getCallToAction())) {
                        callToActionButton.setVisibility(View.VISIBLE);
                    }
                }
                if (titleView != null) {
                    titleView.setText(ad.getAdTitle());
                    clickableViews.add(titleView);
                    if (!TextUtils.isEmpty(ad.getAdTitle())) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
                if (subtitleView != null) {
                    subtitleView.setText(ad.getAdSubtitle());
                    clickableViews.add(subtitleView);
                    if (!TextUtils.isEmpty(ad.getAdSubtitle())) {
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                }
                if (descriptionTextView != null) {
                    descriptionTextView.setText(ad.getAdBody());
                    clickableViews.add(descriptionTextView);
                    if (!TextUtils.isEmpty(ad.getAdBody())) {
                        descriptionTextView.setVisibility(View.VISIBLE);
                    }
                }
                // With the source's percentage chance the whole layout is clickable, otherwise only the button
                if (NativeAdRenderer.isWithinProbability(source.getWeight()) && nativeAdLayout != null) {
                    ad.registerViewForInteraction(nativeAdLayout, clickableViews);
                } else {
                    // If the layout has no action button, null is passed here.
                    ad.registerViewForInteraction(callToActionButton);
                }
            }
            try {
                container.removeAllViews();
                // Uses RelativeLayout params whatever the container's type.
                container.addView(nativeAdLayout, new RelativeLayout.LayoutParams(-1, -2));
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
            }
        }
    }

    /**
     * Returns true with a chance of percentage out of 100. nextInt(100) gives 0 to 99, so for 30
     * the values 0 to 29 pass, which is 30 of 100. A percentage of 100 always passes, while values
     * of 0 or below, or above 100, never pass.
     */
    public static boolean isWithinProbability(int percentage) {
        return percentage > 0 && percentage <= 100 && new Random().nextInt(100) < percentage;
    }
}
