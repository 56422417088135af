/*
 * Renders an InMobi native ad into a container supplied by the caller. The ad view is a ready
 * view, a layout resource from the caller, or a bundled card layout chosen by a style number. Each
 * view then goes through the same steps: adjust the cover layout, fill title, description, call to
 * action, icon and media, replace the container's children with it, then apply the cover ratio.
 * The ViewAttributes given to render is kept in a field, and the helper methods read it. Clicks on
 * the filled views report the click to the ad and open its landing page.
 */
package com.ralveren.adsdk.inmobi;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.inmobi.ads.InMobiNative;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NativeCardRenderer extends NativeViewHelper {

    /**
     * Stored at the start of each render call and read by inflateCard and bindContent, so those
     * helpers depend on render having set it first; a later render call replaces it.
     */
    private ViewAttributes viewIds;

    public void render(ViewAttributes viewIds, ViewGroup parentView,
                       final InMobiNative nativeAd, AdSource options) {
        this.viewIds = viewIds;
        // A missing attributes object or container ends the call after logging, before any view is
        // touched.
        if (this.viewIds == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (parentView == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        int layoutId = this.viewIds.getLayoutId();
        View adView = this.viewIds.getView();
        int style = this.viewIds.getCardStyle();
        // The sources are tried in order: a ready view, then a positive layout id, then a positive
        // card style. For example, with no view, layoutId 0 and style 2, the medium bundled card
        // is used.
        if (adView != null) {
            adjustCoverLayout(adView, options);
            attachView(parentView, adView, nativeAd, options);
            applyCoverRatio(adView, options);
        } else if (layoutId > 0) {
            // inflating needs a context
            if (parentView != null && parentView.getContext() != null) {
                LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
                // Inflated with a null root, so the root's layout attributes are not applied;
                // attachView supplies match-parent width and wrap-content height instead.
                adView = inflater.inflate(layoutId, null);
                adjustCoverLayout(adView, options);
                attachView(parentView, adView, nativeAd, options);
                applyCoverRatio(adView, options);
            }
        } else if (style > 0) {
            inflateCard(parentView, style, nativeAd, options);
        } else {
            // Neither a view, a positive layout id nor a positive style was given, so this only
            // logs and nothing is attached.
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // Runs on every path that passed the null checks, even the one that attached nothing, and
        // uses the view ids that inflateCard may have rewritten.
        bindAdViews(parentView, options, this.viewIds);
    }

    // -------------------------------------------------------------------------
    // attach view
    // -------------------------------------------------------------------------
    private void attachView(ViewGroup parent, View view, final InMobiNative nativeAd, AdSource options) {
        // Null arguments throw here, while render only logs; render passes a container it has
        // already checked.
        if (parent == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        if (view == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // A binding failure is logged and the view is still attached, so a partly filled ad can
        // appear.
        try {
            bindContent(view, nativeAd, options);
        } catch (Exception ex) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex, ex);
        }
        try {
            // Clearing first leaves only this ad view in the container; any earlier ad in it is
            // removed.
            parent.removeAllViews();
            parent.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Forces the container visible in case it was hidden or gone while empty.
            if (parent.getVisibility() != View.VISIBLE) {
                parent.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex, ex);
        }
    }

    // -------------------------------------------------------------------------
    // inflate card
    // -------------------------------------------------------------------------
    private void inflateCard(ViewGroup parent, int style, final InMobiNative nativeAd, AdSource options) {
        if (parent == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // The small card is the default, so any style other than 2, 3 or 4 (for example 7) renders
        // small; the style 1 branch repeats the default.
        int layoutId = R.layout.native_card_small;
        if (style == 1) {
            layoutId = R.layout.native_card_small;
        } else if (style == 2) {
            layoutId = R.layout.native_card_medium;
        } else if (style == 3) {
            layoutId = R.layout.native_card_large;
        } else if (style == 4) {
            // Style 4 leaves the choice to the inherited pickLayoutId.
            layoutId = pickLayoutId();
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView = inflater.inflate(layoutId, null);
        if (adView == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // A root that is not a FrameLayout throws, and render does not catch it, so the exception
        // reaches render's caller.
        if (!(adView instanceof FrameLayout)) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        // Replaces the caller's view ids with the ids of the bundled card layouts. bindContent and
        // the later bindAdViews then find these views. The change stays in the caller's
        // ViewAttributes object.
        viewIds.setTitleViewId(R.id.native_title);
        viewIds.setSubTitleViewId(R.id.native_sub_title);
        viewIds.setSocialViewId(R.id.native_social);
        viewIds.setDetailViewId(R.id.native_detail);
        viewIds.setIconViewId(R.id.native_icon);
        viewIds.setActionViewId(R.id.native_action_btn);
        viewIds.setImageCoverViewId(R.id.native_image_cover);
        viewIds.setAdChoicesViewId(R.id.native_ad_choices_container);
        viewIds.setMediaCoverViewId(R.id.native_media_cover);
        adjustCoverLayout(adView, options);
        try {
            bindContent(adView, nativeAd, options);
        } catch (Exception ex) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex, ex);
        }
        try {
            parent.removeAllViews();
            parent.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (parent.getVisibility() != View.VISIBLE) {
                parent.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex, ex);
        }
        // Follows attachView's steps inline, and the cover ratio is applied once the view is in
        // the container.
        applyCoverRatio(adView, options);
    }

    // -------------------------------------------------------------------------
    // bind content
    // -------------------------------------------------------------------------
    private void bindContent(View adView, final InMobiNative nativeAd, AdSource options) throws Exception {
        try {
            // Has its own catch, so a failure in this inherited icon step is logged and the text
            // and media binding still runs; it comes before the lookups below so they find the
            // view it leaves.
            replaceWithImageView(adView, options.getAdType(), viewIds.getIconViewId());
        } catch (Exception ex) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex);
        }
        clearChildViews(adView, viewIds.getAdChoicesViewId());
        // The cast requires a ViewGroup. A plain View throws ClassCastException, which attachView
        // and inflateCard catch and log.
        ViewGroup parentView = (ViewGroup) adView;
        TextView titleView = parentView.findViewById(viewIds.getTitleViewId());
        ImageView iconView = parentView.findViewById(viewIds.getIconViewId());
        TextView bodyView = parentView.findViewById(viewIds.getDetailViewId());
        TextView ctaView = parentView.findViewById(viewIds.getActionViewId());

        // Holds only views found in the layout. Title and description are never added, so clicking
        // them does nothing here.
        List<View> clickableViews = new ArrayList<>();
        if (titleView != null) {
            titleView.setText(nativeAd.getAdTitle());
            // Text is set even when empty, but visibility is raised only for non-empty values; an
            // empty field keeps the visibility its layout gives it.
            if (!TextUtils.isEmpty(nativeAd.getAdTitle())) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
        if (bodyView != null) {
            bodyView.setText(nativeAd.getAdDescription());
            if (!TextUtils.isEmpty(nativeAd.getAdDescription())) {
                bodyView.setVisibility(View.VISIBLE);
            }
        }
        if (ctaView != null) {
            ctaView.setText(nativeAd.getAdCtaText());
            if (!TextUtils.isEmpty(nativeAd.getAdCtaText())) {
                ctaView.setVisibility(View.VISIBLE);
            }
            clickableViews.add(ctaView);
        }
        // The icon is clickable even without a URL; an empty URL only skips the Picasso load and
        // leaves the icon's visibility as it was.
        String iconUrl = nativeAd.getAdIconUrl();
        if (iconView != null) {
            clickableViews.add(iconView);
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(parentView.getContext()).load(iconUrl).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }
        }
        ImageView imageView = parentView.findViewById(viewIds.getImageCoverViewId());
        if (imageView != null) {
            // The static cover image is hidden on every render; the cover is shown through the
            // media container instead.
            imageView.setVisibility(View.GONE);
        }
        ViewGroup mediaContainer = parentView.findViewById(viewIds.getMediaCoverViewId());
        if (mediaContainer != null) {
            // Passes the ad view's current width. This is 0 when the view has not been laid out,
            // as for a freshly inflated view that is not yet attached.
            View primaryView = nativeAd.getPrimaryViewOfWidth(parentView.getContext(), mediaContainer, parentView, parentView.getWidth());
            mediaContainer.setVisibility(View.VISIBLE);
            if (primaryView != null) {
                // Appended to the container's existing children; the container is not cleared
                // here.
                mediaContainer.addView(primaryView);
            }
            clickableViews.add(mediaContainer);
        }
        // Each collected view gets its own listener that sends the click to the ad, replacing any
        // click listener already set on that view.
        for (final View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nativeAd != null) {
                            nativeAd.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }
        }
    }
}
