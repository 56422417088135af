/*
 * Renders a Facebook native ad into a holder supplied by the caller. render chooses a ready View,
 * then an inflated layout id, then a numbered card style. Each path runs adjustCoverLayout, then
 * bindNativeAd, then applyCoverRatio, and bindAdViews runs last. bindNativeAd wraps the layout in
 * a NativeAdLayout and swaps the icon placeholder for a MediaView. It then adds a media view and
 * an AdOptionsView, fills the text views, registers the permitted views for clicks and puts the
 * wrapper into the holder. The ViewAttributes from render is kept in a field, and card styles
 * rewrite its view ids before binding.
 */
package com.ralveren.adsdk.nativerender.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elriro.ads.crypto.R;
import com.elriro.ads.crypto.StringDecryptor;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeRenderer extends NativeViewHelper {
    /**
     * Stored by render and read by renderCardStyle, bindCardView and bindNativeAd, which all
     * depend on render having set it.
     */
    private ViewAttributes viewAttributes;

    /**
     * A null ViewAttributes or holder logs and returns before bindAdViews. Later null or
     * not-loaded cases inside bindNativeAd also log and return.
     */
    public void render(ViewAttributes viewAttributes, ViewGroup adHolder, NativeAd nativeAd,AdSource adSource) {
        this.viewAttributes = viewAttributes;
        if (this.viewAttributes == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (adHolder == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        int layoutId = this.viewAttributes.getLayoutId();
        View nativeView = this.viewAttributes.getView();
        int cardStyle = this.viewAttributes.getCardStyle();

        // Priority is the supplied View, then a positive layoutId, then a positive cardStyle. For
        // example, view null, layoutId 0 and cardStyle 3 uses the large card.
        if (nativeView != null) {
            //自定义模板
            adjustCoverLayout(nativeView,adSource);
            bindNativeAd(adHolder, nativeView, nativeAd, adSource);
            applyCoverRatio(nativeView,adSource);
        } else {
            if (layoutId > 0) {
                //使用模板
                if (adHolder == null || adHolder.getContext() == null) {

                } else {
                    // Inflated with no root, so layout params on the layout's root element are
                    // ignored. bindNativeAd attaches the wrapper with MATCH_PARENT width and
                    // WRAP_CONTENT height.
                    View nativeLayoutView = LayoutInflater.from(adHolder.getContext()).inflate(layoutId, null);
                    adjustCoverLayout(nativeLayoutView,adSource);
                    bindNativeAd(adHolder, nativeLayoutView, nativeAd,adSource);
                    applyCoverRatio(nativeLayoutView,adSource);
                }
            } else {
                if (cardStyle > 0){
                    //使用卡片预设模式
                    renderCardStyle(adHolder, cardStyle, nativeAd,adSource);
                }else{
                    Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                }

            }
        }
        // Runs after all branches, so it sees the card view ids written by bindCardView. It also
        // runs when bindNativeAd returned early and nothing new was attached.
        bindAdViews(adHolder, adSource, this.viewAttributes);
    }

    /**
     * Relies on render's null check of adHolder, since it has no check of its own.
     */
    private void renderCardStyle(ViewGroup adHolder, int cardStyle, NativeAd nativeAd, AdSource adSource) {
        // Large is the default here, so cardStyle 5 inflates native_card_large, while 4 defers to
        // pickLayoutId.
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
        View view = LayoutInflater.from(adHolder.getContext()).inflate(layoutId, null);
        adjustCoverLayout(view,adSource);
        bindCardView(adHolder, view, nativeAd,adSource);
        applyCoverRatio(view,adSource);
    }

    /**
     * Points viewAttributes at the ids used by the bundled card layouts before binding. The
     * caller's ViewAttributes object keeps these ids after the call.
     */
    private void bindCardView(ViewGroup adHolder, View view, NativeAd nativeAd, AdSource adSource) {
        viewAttributes.setTitleViewId(R.id.native_title);
        viewAttributes.setSubTitleViewId(R.id.native_sub_title);
        viewAttributes.setSocialViewId(R.id.native_social);
        viewAttributes.setDetailViewId(R.id.native_detail);
        viewAttributes.setIconViewId(R.id.native_icon);
        viewAttributes.setActionViewId(R.id.native_action_btn);
        viewAttributes.setImageCoverViewId(R.id.native_image_cover);
        viewAttributes.setAdChoicesViewId(R.id.native_ad_choices_container);
        viewAttributes.setMediaCoverViewId(R.id.native_media_cover);

        bindNativeAd(adHolder, view, nativeAd,adSource);
    }

    /**
     * Any null input, or an ad that is not loaded, logs and returns before the holder is touched,
     * so the holder keeps what it showed before.
     */
    private void bindNativeAd(ViewGroup adHolder, View nativeAdView, NativeAd nativeAd, AdSource adSource) {
        if (nativeAdView == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (adSource == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        if (viewAttributes == null) {
            Logger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }

        // The NativeAdLayout becomes the parent of the ad layout and is what ends up in the
        // holder. AdOptionsView also receives it below.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(nativeAdView.getContext());

        try {
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that still has one, so the layout is detached first.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }

        nativeAdLayout.addView(nativeAdView);

        // Not wrapped in a try, so an exception from these preparation calls propagates out of
        // render.
        replaceWithImageView(nativeAdView, adSource.getAdType(), viewAttributes.getIconViewId());
        clearChildViews(nativeAdView, viewAttributes.getAdChoicesViewId());
        // The ad-choices and media containers both go through clearChildViews before the
        // AdOptionsView and MediaView are added to them below.
        clearChildViews(nativeAdView, viewAttributes.getMediaCoverViewId());
        clearClickListeners(viewAttributes,nativeAdView);

        // Collects the views that will be handed to the SDK as clickable. Each view is added only
        // when isFieldAllowed accepts its field for this adSource.
        List<View> clickableViews = new ArrayList<View>();


        // The results are cast by assignment, so each id must name a view of the declared type, or
        // a ClassCastException is thrown.
        TextView nativeTitle = nativeAdView.findViewById(viewAttributes.getTitleViewId());
        TextView nativeDetail = nativeAdView.findViewById(viewAttributes.getSubTitleViewId());
        ImageView iconView = nativeAdView.findViewById(viewAttributes.getIconViewId());
        ImageView coverView = nativeAdView.findViewById(viewAttributes.getImageCoverViewId());
        TextView nativeSocialContext = nativeAdView.findViewById(viewAttributes.getSocialViewId());
        TextView nativeBody = nativeAdView.findViewById(viewAttributes.getDetailViewId());
        TextView nativeCallToAction = nativeAdView.findViewById(viewAttributes.getActionViewId());
        ViewGroup adChoicesContainer = nativeAdView.findViewById(viewAttributes.getAdChoicesViewId());
        MediaView nativeAdMedia = createMediaView(nativeAdView.getContext());
        ViewGroup mediaContainer = nativeAdView.findViewById(viewAttributes.getMediaCoverViewId());

        // When the detail id finds nothing, the subtitle view shows the body text and joins the
        // click list in its place.
        if (nativeBody == null) {
            nativeBody = nativeDetail;
        }

        // The new MediaView fills the media container. The cover ImageView is hidden below even
        // when there is no media container.
        if (mediaContainer != null && nativeAdMedia != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(nativeAdMedia, layoutParams);
            mediaContainer.setVisibility(View.VISIBLE);
        }

        if (nativeAdMedia != null) {
            nativeAdMedia.setVisibility(View.VISIBLE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (nativeAd != null && nativeAd.isAdLoaded()) {
            // The icon placeholder is swapped for a MediaView in the layout tree. It is passed to
            // registerViewForInteraction as the icon view and is shown whether or not it is
            // clickable.
            MediaView iconMediaView = replaceWithMediaView(nativeAdView.getContext(), iconView);
            if (iconMediaView != null) {
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(iconMediaView);
                }
                iconMediaView.setVisibility(View.VISIBLE);
            }
            if (nativeAdMedia != null) {
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeAdMedia);
                }
            }

            if (adChoicesContainer != null) {
                // The options view is inserted as the container's first child, and the container's
                // padding is zeroed.
                AdOptionsView adOptionsView = new AdOptionsView(nativeAdView.getContext(), nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView, 0);
                adChoicesContainer.setPadding(0, 0, 0, 0);
                // A background is set only when the decrypted string is non-empty. It must then be
                // in a format Color.parseColor accepts, such as #RRGGBB, or parseColor throws.
                String choicesColor = StringDecryptor.decrypt("");
                if (!TextUtils.isEmpty(choicesColor)) {
                    adChoicesContainer.setBackgroundColor(Color.parseColor(choicesColor));
                }
            }

            if (nativeTitle != null) {
                // Text is always set, even when empty, but the view is made VISIBLE only for
                // non-empty text. For example, an empty advertiser name leaves the title blank at
                // its layout visibility.
                nativeTitle.setText(nativeAd.getAdvertiserName());
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeTitle);
                }
                if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
                    nativeTitle.setVisibility(View.VISIBLE);
                }
            }

            if (nativeBody != null) {
                nativeBody.setText(nativeAd.getAdBodyText());
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeBody);
                }
                if (!TextUtils.isEmpty(nativeAd.getAdBodyText())) {
                    nativeBody.setVisibility(View.VISIBLE);
                }
            }

            if (nativeCallToAction != null) {
                nativeCallToAction.setText(nativeAd.getAdCallToAction());
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeCallToAction);
                }
                if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                    nativeCallToAction.setVisibility(View.VISIBLE);
                }
            }

            if (nativeSocialContext != null) {
                nativeSocialContext.setText(nativeAd.getAdSocialContext());
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeSocialContext);
                }
                if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
                    nativeSocialContext.setVisibility(View.VISIBLE);
                }
            }

            if (nativeAdView != null) {
                // The SDK receives the whole layout, the media view, the icon media view and the
                // click list. If isFieldAllowed rejects every field, the list is empty.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, iconMediaView, clickableViews);
            }

            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSource.getTags());
        }


        try {
            // removeAllViews drops any earlier content so the holder shows only this wrapper.
            // Failures while attaching are logged, not thrown.
            adHolder.removeAllViews();
            adHolder.addView(nativeAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            if (adHolder.getVisibility() != View.VISIBLE) {
                adHolder.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }

    }


    /**
     * Catches Error as well as Exception, so a MediaView that cannot be created gives null, and
     * each caller checks for that.
     */
    private MediaView createMediaView(Context context) {
        MediaView nativeAdMedia = null;
        try {
            nativeAdMedia = new MediaView(context);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        } catch (Error e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return nativeAdMedia;
    }


    /**
     * Returns null when the placeholder is null or no MediaView can be made. Otherwise the
     * MediaView takes the placeholder's id, visibility, size, margins, layout rules and position
     * in its parent.
     */
    private MediaView replaceWithMediaView(Context context, ImageView placeholderView) {
        MediaView mediaView = null;
        if (placeholderView != null) {
            mediaView = createMediaView(context);
            if (mediaView != null) {
                // Copying the id keeps later findViewById calls, and sibling rules that reference
                // the icon id, pointing at the replacement.
                mediaView.setId(placeholderView.getId());
                mediaView.setVisibility(placeholderView.getVisibility());

                ViewGroup.LayoutParams oldLayoutParams = placeholderView.getLayoutParams();
                // Always builds RelativeLayout params, whatever the parent's type. Width and
                // height carry over unchanged, e.g. 48 by 48 pixels stays 48 by 48.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(oldLayoutParams.width, oldLayoutParams.height);
                if (oldLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) oldLayoutParams;
                    layoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }

                if (oldLayoutParams instanceof RelativeLayout.LayoutParams) {
                    // getRules is indexed by verb, so copying index by index reproduces each rule.
                    // Entries of 0 are added back as unset, so a placeholder with only
                    // ALIGN_PARENT_END keeps just that rule.
                    int[] rules = ((RelativeLayout.LayoutParams) oldLayoutParams).getRules();
                    for (int i = 0; i < rules.length; i++) {
                        layoutParams.addRule(i, rules[i]);
                    }
                }

                ViewGroup parent = (ViewGroup) placeholderView.getParent();
                if (parent != null) {
                    // The MediaView goes back in at the placeholder's index, so drawing order and
                    // sibling positions stay the same. Without a parent, the MediaView is returned
                    // unattached.
                    int index = parent.indexOfChild(placeholderView);

                    parent.removeView(placeholderView);

                    parent.addView(mediaView, index, layoutParams);
                }
            }
        }
        return mediaView;
    }


}
