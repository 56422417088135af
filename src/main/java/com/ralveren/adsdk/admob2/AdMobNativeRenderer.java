/*
 * Renders an AdMob unified native ad into a holder supplied by the caller. render picks the layout
 * in this order: a ready View from the ViewAttributes, then a layout id to inflate, then a
 * numbered card style. The first two go through renderView and the card style goes through
 * renderCardStyle. Both hand the layout to buildUnifiedAdView, which wraps it in a
 * UnifiedNativeAdView, registers and fills the asset views, adds a MediaView and attaches the ad.
 * They then swap that wrapper into the holder. The ViewAttributes given to render is kept in a
 * field that the later steps read, and renderCardStyle rewrites its view ids.
 */
package com.ralveren.adsdk.admob2;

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
import com.ralveren.adsdk.config.AdSource;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.log.Logger;
import com.ralveren.adsdk.ad.proxy.NativeViewHelper;

//使用 admob adView 构建的view
public class AdMobNativeRenderer extends NativeViewHelper {
    /**
     * Set at the start of each render call and read by renderCardStyle and buildUnifiedAdView, so
     * those methods must only run after render has stored it.
     */
    private ViewAttributes viewAttributes;

    /**
     * A null ViewAttributes or holder is logged and the call ends quietly. Deeper problems are
     * either thrown (renderView, renderCardStyle guards) or logged where they happen.
     */
    public void render(ViewAttributes viewAttributes, ViewGroup adHolder, UnifiedNativeAd ad,AdSource adSource) {
        this.viewAttributes = viewAttributes;
        if (this.viewAttributes == null) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else {
            if (adHolder == null) {
                Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            } else {
                int layoutId = this.viewAttributes.getLayoutId();
                View view = this.viewAttributes.getView();
                int cardStyle = this.viewAttributes.getCardStyle();
                // A supplied View wins over layoutId, which wins over cardStyle. For example, a
                // non-null view with layoutId 5 and cardStyle 2 ignores both numbers.
                if (view != null) {
                    //使用自定义 native
                    renderView(adHolder, view,ad,adSource);
                } else {
                    // Only positive ids count as a layout. Zero or a negative value falls through
                    // to the card style.
                    if (layoutId > 0) {
                        //使用模板
                        if (adHolder == null || adHolder.getContext() == null) {

                        } else {
                            // Inflated with a null root, so layout params declared on the layout's
                            // root element are ignored. renderView later attaches the wrapper with
                            // MATCH_PARENT width and WRAP_CONTENT height.
                            View nativeLayout = LayoutInflater.from(adHolder.getContext()).inflate(layoutId, null);
                            renderView(adHolder, nativeLayout,ad,adSource);
                        }

                    } else {
                        //预设模板
                        if (cardStyle > 0){
                            // Any positive cardStyle renders something. Values other than 1 to 4
                            // fall back to the small card inside renderCardStyle.
                            renderCardStyle(adHolder, cardStyle, ad,adSource);
                        }else{
                            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }

                    }

                }
                // Runs after every branch, including the logged cardStyle failure and the
                // null-context case. It therefore also sees the view ids that renderCardStyle may
                // just have written into viewAttributes.
                bindAdViews(adHolder, adSource, this.viewAttributes);
            }
        }
    }

    /**
     * Shared by the custom-view and inflated-layout paths. Unlike render, it throws on a null
     * holder or view instead of logging.
     */
    private void renderView(ViewGroup adHolder, View view, UnifiedNativeAd ad,AdSource adSource) {
        if (adHolder == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }
        if (view == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        }

        View nativeLayoutView = null;
        // adjustCoverLayout is applied to the bare layout before wrapping. applyCoverRatio runs
        // only after the wrapper is inside the holder.
        adjustCoverLayout(view,adSource);

        try {
            // If building fails, the error is logged and nativeLayoutView stays null; the attach
            // step below still runs inside its own try.
            nativeLayoutView = buildUnifiedAdView(view, ad,adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }

        try {
            // removeAllViews comes first, so a holder reused for another ad ends up holding only
            // this wrapper.
            adHolder.removeAllViews();
            adHolder.addView(nativeLayoutView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The holder is made VISIBLE whatever its earlier state, GONE or INVISIBLE.
            if (adHolder.getVisibility() != View.VISIBLE) {
                adHolder.setVisibility(View.VISIBLE);
            }
            applyCoverRatio(view,adSource);
        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
    }

    /**
     * Builds the ad from one of the bundled card layouts instead of a caller layout, then follows
     * the same wrap, attach and cover-ratio steps as renderView.
     */
    private void renderCardStyle(ViewGroup adHolder, int cardStyle, UnifiedNativeAd ad,AdSource adSource) {
        if (adHolder == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        } else {
            // Small is the default. A cardStyle outside 1 to 4, e.g. 9, inflates
            // native_card_small, while 4 asks pickLayoutId for the id.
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

            View view = LayoutInflater.from(adHolder.getContext()).inflate(layoutId, null);
            if (view == null) {
                throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
            }

            // These setters overwrite the caller's ViewAttributes with the card's view ids.
            // buildUnifiedAdView then finds the card's views, and bindAdViews in render uses the
            // same ids. The change stays on that object after the call.
            viewAttributes.setTitleViewId(R.id.native_title);
            viewAttributes.setSubTitleViewId(R.id.native_sub_title);
            viewAttributes.setSocialViewId(R.id.native_social);
            viewAttributes.setDetailViewId(R.id.native_detail);
            viewAttributes.setIconViewId(R.id.native_icon);
            viewAttributes.setActionViewId(R.id.native_action_btn);
            viewAttributes.setImageCoverViewId(R.id.native_image_cover);
            viewAttributes.setAdChoicesViewId(R.id.native_ad_choices_container);
            viewAttributes.setMediaCoverViewId(R.id.native_media_cover);

            adjustCoverLayout(view,adSource);

            View nativeLayoutView = null;
            try {
                nativeLayoutView = buildUnifiedAdView(view, ad,adSource);
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
            }

            try {
                adHolder.removeAllViews();
                adHolder.addView(nativeLayoutView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (adHolder.getVisibility() != View.VISIBLE) {
                    adHolder.setVisibility(View.VISIBLE);
                }
                applyCoverRatio(view,adSource);
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
            }
        }
    }

    /**
     * Declared to throw, and both callers wrap it in try/catch, so any failure while binding
     * leaves them with a null view.
     */
    private View buildUnifiedAdView(View nativeAdView, UnifiedNativeAd ad,AdSource adSource) throws Exception {
        UnifiedNativeAdView unifiedAdView = new UnifiedNativeAdView(nativeAdView.getContext());
        try {
            // A View can have only one parent, and addView on the wrapper throws
            // IllegalStateException for a child that still has one, so the layout is detached
            // first.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        try {
            // Uses the ad type from adSource. A failure is logged and binding continues with
            // whatever icon view remains.
            replaceWithImageView(nativeAdView,adSource.getAdType(),viewAttributes.getIconViewId());
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        clearChildViews(nativeAdView, viewAttributes.getAdChoicesViewId());

        unifiedAdView.addView(nativeAdView);
        // clearClickListeners runs after the layout is inside the wrapper and before any asset
        // view is registered below.
        clearClickListeners(viewAttributes,nativeAdView);

        // The title is searched in the layout and the rest in the wrapper. Because the layout is
        // the wrapper's child, both searches see the same views.
        View nativeTitle = nativeAdView.findViewById(viewAttributes.getTitleViewId());
        View mainView = unifiedAdView.findViewById(viewAttributes.getImageCoverViewId());
        View nativeBody = unifiedAdView.findViewById(viewAttributes.getDetailViewId());
        View nativeDetail = unifiedAdView.findViewById(viewAttributes.getSubTitleViewId());
        // If the detail id finds nothing, the subtitle view takes the body role for both
        // registration and text.
        if (nativeBody == null) {
            nativeBody = nativeDetail;
        }
        View nativeCallToAction = unifiedAdView.findViewById(viewAttributes.getActionViewId());
        View nativeIcon = unifiedAdView.findViewById(viewAttributes.getIconViewId());
        View nativeStar = unifiedAdView.getStarRatingView();
        // Each asset view is registered only when it exists and isFieldAllowed accepts its field
        // for this adSource. Filling text below checks only the view type, so an unregistered view
        // can still show text.
        if (nativeTitle != null && isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
            unifiedAdView.setHeadlineView(nativeTitle);
        }

        if (mainView != null && isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
            unifiedAdView.setImageView(mainView);
        }

        if (nativeBody != null && isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
            unifiedAdView.setBodyView(nativeBody);
        }

        if (nativeCallToAction != null && isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
            unifiedAdView.setCallToActionView(nativeCallToAction);
        }

        if (nativeIcon != null && isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
            unifiedAdView.setIconView(nativeIcon);
        }

        if (nativeStar != null) {
            if (isFieldAllowed(StringDecryptor.decrypt(""),adSource)) {
                unifiedAdView.setStarRatingView(nativeStar);
            }
        }

        // Text is set only for non-empty values on TextView targets. Otherwise the view keeps its
        // layout visibility; e.g. an empty headline leaves a hidden title hidden.
        if (!TextUtils.isEmpty(ad.getHeadline()) && nativeTitle instanceof TextView) {
            ((TextView) nativeTitle).setText(ad.getHeadline());
            nativeTitle.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(ad.getBody()) && nativeBody instanceof TextView) {
            ((TextView) nativeBody).setText(ad.getBody());
            nativeBody.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(ad.getCallToAction()) && nativeCallToAction instanceof TextView) {
            ((TextView) nativeCallToAction).setText(ad.getCallToAction());
            nativeCallToAction.setVisibility(View.VISIBLE);
        }

        // The icon is shown only when the ad supplies a drawable and the target is an ImageView.
        NativeAd.Image icon = ad.getIcon();

        if (icon != null && icon.getDrawable() != null && nativeIcon instanceof ImageView) {
            ImageView imageView = (ImageView) nativeIcon;
            imageView.setImageDrawable(icon.getDrawable());
            imageView.setVisibility(View.VISIBLE);
        }

        // A fresh MediaView goes into the media container when both exist. If the container is
        // missing, the image view is left as is and no media view is set.
        ViewGroup mediaContainer = nativeAdView.findViewById(viewAttributes.getMediaCoverViewId());
        MediaView nativeAdMedia = createMediaView(nativeAdView.getContext());
        if (mediaContainer != null && nativeAdMedia != null) {
            mediaContainer.addView(nativeAdMedia, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // When a media container exists, the registered image view is hidden, so media and image
        // cover never show together.
        ImageView imageView = (ImageView) unifiedAdView.getImageView();
        if (imageView != null && mediaContainer != null) {
            imageView.setVisibility(View.GONE);
        }
        if (mediaContainer != null) {
            mediaContainer.setVisibility(View.VISIBLE);
        }
        // setMediaView needs both the view and a container holding it. A MediaView created without
        // a container is never used.
        if (nativeAdMedia != null && mediaContainer != null) {
            unifiedAdView.setMediaView(nativeAdMedia);
        }

        if (nativeStar != null) {
            try {
                // A missing rating makes the star view INVISIBLE, keeping its space. A star view
                // that is not a RatingBar makes the cast throw, and that is logged.
                if (ad.getStarRating() == null) {
                    nativeStar.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) nativeStar).setRating(ad.getStarRating().floatValue());
                    nativeStar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
            }
        }

        Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSource.getTags());
        // setNativeAd comes last, after every asset view has been registered and filled.
        unifiedAdView.setNativeAd(ad);
        return unifiedAdView;
    }

    /**
     * Catches Error as well as Exception, so even a class-loading failure of MediaView yields
     * null. The single caller checks for null before using it.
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

}
