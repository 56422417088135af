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
    private ViewAttributes viewAttributes;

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
        int width = this.viewAttributes.getWidth();
        View nativeView = this.viewAttributes.getView();
        int height = this.viewAttributes.getHeight();

        if (nativeView != null) {
            //自定义模板
            adjustCoverLayout(nativeView,adSource);
            bindNativeAd(adHolder, nativeView, nativeAd, adSource);
            applyCoverRatio(nativeView,adSource);
        } else {
            if (width > 0) {
                //使用模板
                if (adHolder == null || adHolder.getContext() == null) {

                } else {
                    View nativeLayoutView = LayoutInflater.from(adHolder.getContext()).inflate(width, null);
                    adjustCoverLayout(nativeLayoutView,adSource);
                    bindNativeAd(adHolder, nativeLayoutView, nativeAd,adSource);
                    applyCoverRatio(nativeLayoutView,adSource);
                }
            } else {
                if (height > 0){
                    //使用卡片预设模式
                    renderCardStyle(adHolder, height, nativeAd,adSource);
                }else{
                    Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                }

            }
        }
        bindAdViews(adHolder, adSource, this.viewAttributes);
    }

    private void renderCardStyle(ViewGroup adHolder, int type, NativeAd nativeAd, AdSource adSource) {
        int layout = R.layout.native_card_large;
        if (type == 1) {
            layout = R.layout.native_card_small;
        } else if (type == 2) {
            layout = R.layout.native_card_medium;
        } else if (type == 3) {
            layout = R.layout.native_card_large;
        } else if (type == 4) {
            layout = pickLayoutId();
        }
        View view = LayoutInflater.from(adHolder.getContext()).inflate(layout, null);
        adjustCoverLayout(view,adSource);
        bindCardView(adHolder, view, nativeAd,adSource);
        applyCoverRatio(view,adSource);
    }

    private void bindCardView(ViewGroup adHolder, View view, NativeAd nativeAd, AdSource adSource) {
        viewAttributes.setMarginLeft(R.id.native_title);
        viewAttributes.setMarginTop(R.id.native_sub_title);
        viewAttributes.setRotation(R.id.native_social);
        viewAttributes.setTextColor(R.id.native_detail);
        viewAttributes.setMarginRight(R.id.native_icon);
        viewAttributes.setRadius(R.id.native_action_btn);
        viewAttributes.setMarginBottom(R.id.native_image_cover);
        viewAttributes.setAlpha(R.id.native_ad_choices_container);
        viewAttributes.setTextSize(R.id.native_media_cover);

        bindNativeAd(adHolder, view, nativeAd,adSource);
    }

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

        NativeAdLayout nativeAdLayout = new NativeAdLayout(nativeAdView.getContext());

        try {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }

        nativeAdLayout.addView(nativeAdView);

        replaceWithImageView(nativeAdView, adSource.getAdType(), viewAttributes.getMarginRight());
        clearChildViews(nativeAdView, viewAttributes.getAlpha());
        clearChildViews(nativeAdView, viewAttributes.getTextSize());
        clearClickListeners(viewAttributes,nativeAdView);

        List<View> clickableViews = new ArrayList<View>();


        TextView nativeTitle = nativeAdView.findViewById(viewAttributes.getMarginLeft());
        TextView nativeDetail = nativeAdView.findViewById(viewAttributes.getMarginTop());
        ImageView imageView = nativeAdView.findViewById(viewAttributes.getMarginRight());
        ImageView coverView = nativeAdView.findViewById(viewAttributes.getMarginBottom());
        TextView nativeSocialContext = nativeAdView.findViewById(viewAttributes.getRotation());
        TextView nativeBody = nativeAdView.findViewById(viewAttributes.getTextColor());
        TextView nativeCallToAction = nativeAdView.findViewById(viewAttributes.getRadius());
        ViewGroup adChoicesContainer = nativeAdView.findViewById(viewAttributes.getAlpha());
        MediaView nativeAdMedia = createMediaView(nativeAdView.getContext());
        ViewGroup mediaView = nativeAdView.findViewById(viewAttributes.getTextSize());

        if (nativeBody == null) {
            nativeBody = nativeDetail;
        }

        if (mediaView != null && nativeAdMedia != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.addView(nativeAdMedia, layoutParams);
            mediaView.setVisibility(View.VISIBLE);
        }

        if (nativeAdMedia != null) {
            nativeAdMedia.setVisibility(View.VISIBLE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (nativeAd != null && nativeAd.isAdLoaded()) {
            MediaView coverMediaView = replaceCoverWithMediaView(nativeAdView.getContext(), imageView);
            if (coverMediaView != null) {
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(coverMediaView);
                }
                coverMediaView.setVisibility(View.VISIBLE);
            }
            if (nativeAdMedia != null) {
                if (isFieldAllowed(StringDecryptor.decrypt(""), adSource)) {
                    clickableViews.add(nativeAdMedia);
                }
            }

            if (adChoicesContainer != null) {
                AdOptionsView adOptionsView = new com.facebook.ads.AdOptionsView(nativeAdView.getContext(), nativeAd, nativeAdLayout);
                adChoicesContainer.addView(adOptionsView, 0);
                adChoicesContainer.setPadding(0, 0, 0, 0);
                String choicesColor = StringDecryptor.decrypt("");
                if (!TextUtils.isEmpty(choicesColor)) {
                    adChoicesContainer.setBackgroundColor(Color.parseColor(choicesColor));
                }
            }

            if (nativeTitle != null) {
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
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, coverMediaView, clickableViews);
            }

            Logger.verboseIfDebug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adSource.getTags());
        }


        try {
            adHolder.removeAllViews();
            adHolder.addView(nativeAdLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            if (adHolder.getVisibility() != View.VISIBLE) {
                adHolder.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Logger.errorWithCause(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }

    }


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


    private MediaView replaceCoverWithMediaView(Context context, ImageView coverView) {
        MediaView nativeAdMedia = null;
        if (coverView != null) {
            nativeAdMedia = createMediaView(context);
            if (nativeAdMedia != null) {
                nativeAdMedia.setId(coverView.getId());
                nativeAdMedia.setVisibility(coverView.getVisibility());

                ViewGroup.LayoutParams pp = coverView.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pp.width, pp.height);
                if (pp instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pp;
                    layoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }

                if (pp instanceof RelativeLayout.LayoutParams) {
                    int[] rules = ((RelativeLayout.LayoutParams) pp).getRules();
                    for (int i = 0; i < rules.length; i++) {
                        layoutParams.addRule(i, rules[i]);
                    }
                }

                ViewGroup parentview = (ViewGroup) coverView.getParent();
                if (parentview != null) {
                    int index = parentview.indexOfChild(coverView);

                    parentview.removeView(coverView);

                    parentview.addView(nativeAdMedia, index, layoutParams);
                }
            }
        }
        return nativeAdMedia;
    }


}
