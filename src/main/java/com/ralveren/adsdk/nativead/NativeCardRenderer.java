/*
 * Renders one configured ad into a caller-supplied ViewGroup. render chooses the source view: a
 * ready View from ViewAttributes first, then an inflated layout id, then a built-in card style.
 * bindView and bindLayout then share one sequence: adjust the cover, fill the views through
 * fillView, replace the group's children, make the group visible and apply the cover ratio.
 * fillView looks up child views by the ids held in the viewAttributes field. Its clicks go through
 * ClickListener, which opens the entry's target URI.
 */
package com.ralveren.adsdk.nativead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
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
import com.ralveren.adsdk.config.AppCredentials;
import com.ralveren.adsdk.display.ViewAttributes;
import com.ralveren.adsdk.f.BitmapCallback;
import com.ralveren.adsdk.f.ImageLoader;
import com.ralveren.adsdk.log.Logger;

public class NativeCardRenderer extends NativeViewHelper {

    public void render(ViewAttributes viewAttributes, ViewGroup group, AdSource adSource,
                       AppCredentials ad) {
        // The field is stored before the null check because fillView and bindLayout later read and
        // mutate this shared instance.
        this.viewAttributes = viewAttributes;
        if (this.viewAttributes == null) {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            return;
        }

        if (group == null) {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            return;
        }

        int layoutId = this.viewAttributes.getLayoutId();
        View view = this.viewAttributes.getView();
        int cardStyle = this.viewAttributes.getCardStyle();

        // Precedence is view, then layoutId > 0, then cardStyle > 0. For example, attributes with
        // both a layout id and card style 2 are inflated from the layout id.
        if (view != null) {
            bindView(group, view, adSource, ad);
        } else if (layoutId > 0) {

            if (group != null && group.getContext() != null) {
                View inflated = LayoutInflater.from(group.getContext()).inflate(layoutId, null);
                bindView(group, inflated, adSource, ad);
            }
        } else if (cardStyle > 0) {
            bindLayout(group, cardStyle, adSource, ad);
        } else {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
        }

        // Runs whichever branch was taken, including the one that only logged an error.
        bindAdViews(group, adSource, viewAttributes);
    }

    private void bindView(ViewGroup group, View view, AdSource adSource, AppCredentials
            ad) {
        if (group == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        } else if (view == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        } else {

            // filled stays null if fillView throws. Attaching is in its own try so that failure is
            // logged separately instead of escaping.
            View filled = null;
            this.adjustCoverLayout(view, adSource);

            try {
                filled = this.fillView(view, adSource, ad);
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + e, e);
            }

            try {
                // Existing children are removed so each render leaves exactly one card in the
                // group.
                group.removeAllViews();
                group.addView(filled, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (group.getVisibility() != View.VISIBLE) {
                    group.setVisibility(View.VISIBLE);
                }

                // Applied only after the card is attached to the group.
                this.applyCoverRatio(view, adSource);
            } catch (Exception e) {
                Logger.errorWithCause(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + e, e);
            }

        }
    }

    private void bindLayout(ViewGroup group, int cardStyle, AdSource adSource, AppCredentials
            ad) {
        if (group == null) {
            throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
        } else {

            // Card styles 1-3 map to the built-in layouts, 4 lets the base class choose.
            int layoutId = R.layout.native_card_small;
            // Values other than 1 to 4, such as 7, keep the small layout set as the default.
            if (cardStyle == 1) {
                layoutId = R.layout.native_card_small;
            } else if (cardStyle == 2) {
                layoutId = R.layout.native_card_medium;
            } else if (cardStyle == 3) {
                layoutId = R.layout.native_card_large;
            } else if (cardStyle == 4) {
                layoutId = pickLayoutId();
            }

            View view = LayoutInflater.from(group.getContext()).inflate(layoutId, null);
            if (view == null) {
                throw new AndroidRuntimeException(StringDecryptor.decrypt(""));
            } else {

                // The built-in layouts use fixed ids. Writing them into the shared attributes lets
                // fillView find the views. This also changes the caller's ViewAttributes object.
                viewAttributes.setTitleViewId(R.id.native_title);
                viewAttributes.setSubTitleViewId(R.id.native_sub_title);
                viewAttributes.setSocialViewId(R.id.native_social);
                viewAttributes.setDetailViewId(R.id.native_detail);
                viewAttributes.setIconViewId(R.id.native_icon);
                viewAttributes.setActionViewId(R.id.native_action_btn);
                viewAttributes.setImageCoverViewId(R.id.native_image_cover);
                viewAttributes.setAdChoicesViewId(R.id.native_ad_choices_container);
                viewAttributes.setMediaCoverViewId(R.id.native_media_cover);

                adjustCoverLayout(view, adSource);

                View filled = null;

                try {
                    filled = fillView(view, adSource, ad);
                } catch (Exception e) {
                    Logger.errorWithCause(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + e, e);
                }

                try {
                    group.removeAllViews();
                    group.addView(filled, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (group.getVisibility() != View.VISIBLE) {
                        group.setVisibility(View.VISIBLE);
                    }

                    applyCoverRatio(view, adSource);
                } catch (Exception e) {
                    Logger.errorWithCause(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + e, e);
                }

            }
        }
    }

    private View fillView(View view, AdSource adSource, final AppCredentials ad) throws Exception {
        ClickListener listener = new ClickListener();
        listener.setAd(ad);
        try {
            // The view must have no parent before bindView or bindLayout can add it to group.
            // Failures here are logged and filling continues.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception ex) {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + ex);
        }
        try {
            // Lets the base class swap the icon view for an ImageView suited to the ad type. A
            // failure leaves the original view in place.
            replaceWithImageView(view, adSource.getAdType(), viewAttributes.getIconViewId());
        } catch (Exception ex) {
            Logger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + ex);
        }
        // Empties the ad-choices container so earlier content isn't left over.
        clearChildViews(view, viewAttributes.getAdChoicesViewId());

        View titleView = view.findViewById(viewAttributes.getTitleViewId());
        view.findViewById(viewAttributes.getImageCoverViewId());
        View detailView = view.findViewById(viewAttributes.getDetailViewId());
        View subTitleView = view.findViewById(viewAttributes.getSubTitleViewId());
        View ctaView = view.findViewById(viewAttributes.getActionViewId());
        View iconView = view.findViewById(viewAttributes.getIconViewId());

        // Each text field is bound only when its value is non-empty and the found view is a
        // TextView. Otherwise the view keeps its layout state and gets no click listener.
        if (!TextUtils.isEmpty(ad.getChannel()) && titleView instanceof TextView) {
            ((TextView) titleView).setText(ad.getChannel());
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(ad.getPackageName()) && subTitleView instanceof TextView) {
            ((TextView) subTitleView).setText(ad.getPackageName());
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(ad.getDeviceId()) && detailView instanceof TextView) {
            ((TextView) detailView).setText(ad.getDeviceId());
            detailView.setVisibility(View.VISIBLE);
            detailView.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(ad.getSessionId()) && ctaView instanceof TextView) {
            ((TextView) ctaView).setText(ad.getSessionId());
            ctaView.setVisibility(View.VISIBLE);
            ctaView.setOnClickListener(listener);
        }

        String iconUrl = ad.getAppSecret();
        // Only a null URL is skipped here. An empty string still goes to loadImage.
        if (iconUrl != null && iconView instanceof ImageView) {

            loadImage((ImageView) iconView, iconUrl);
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(listener);
        }

        // 获取mediaCover对应的ViewGroup，要填充imageView到其内部
        ViewGroup mediaCoverGroup = view.findViewById(viewAttributes.getMediaCoverViewId());

        // A fresh ImageView is added on each fill and takes its image from getAppId. The
        // media-cover group itself has no listener, so only the inner image is clickable.
        if (mediaCoverGroup != null) {
            ImageView imageView = new ImageView(mediaCoverGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(imageView, ad.getAppId());
            mediaCoverGroup.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaCoverGroup.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * Loading is asynchronous. The bitmap is set when the callback fires, and load errors and
     * thrown exceptions are ignored, leaving the view's current drawable.
     */
    private void loadImage(final ImageView imageView, String url) {
        try {
            ImageLoader.getInstance(imageView
                    .getContext())
                    .load(
                            url,
                            null,
                            new BitmapCallback() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    if (imageView != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                }

                            });
        } catch (Exception e) {
        }

    }

    private ViewAttributes viewAttributes;

    /**
     * Each fillView call makes one listener for its entry and shares it across all the card's
     * clickable views.
     */
    private class ClickListener implements View.OnClickListener {

        private AppCredentials ad;

        public void setAd(AppCredentials ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View view) {
            if (ad != null) {
                String target = ad.getUserId();
                // When getUserId is empty, the target is a fixed prefix joined with getVersion.
                if (TextUtils.isEmpty(target)) {
                    target = StringDecryptor.decrypt("") + ad.getVersion();
                }

                Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(target));
                // The click context may not be an Activity, so a new task is requested. If no
                // activity handles the intent, startActivity throws and the error is only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.verbose(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + e);
                }

            }
        }
    }
}
