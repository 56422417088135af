// Stand-in for MoPub native ads: the renderer of Facebook native ads through MoPub (this stand-in serves none);
// it shows them in the view it is given.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FacebookAdRenderer implements MoPubAdRenderer {
    private final FacebookViewBinder viewBinder;
    private final View adView;

    public FacebookAdRenderer(FacebookViewBinder viewBinder, View adView) {
        this.viewBinder = viewBinder;
        this.adView = adView;
    }

    /**
     * Returns the constructor's view on every call and ignores context and parent; MoPub's
     * renderer inflates the binder's layout instead.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return adView;
    }

    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int advertiserNameId;
        final int callToActionId;
        final int mediaViewId;
        final int adIconViewId;
        final int adChoicesRelativeLayoutId;

        private FacebookViewBinder(Builder b) {
            layoutId = b.layoutId;
            titleId = b.titleId;
            textId = b.textId;
            advertiserNameId = b.advertiserNameId;
            callToActionId = b.callToActionId;
            mediaViewId = b.mediaViewId;
            adIconViewId = b.adIconViewId;
            adChoicesRelativeLayoutId = b.adChoicesRelativeLayoutId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int advertiserNameId;
            private int callToActionId;
            private int mediaViewId;
            private int adIconViewId;
            private int adChoicesRelativeLayoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int id) {
                titleId = id;
                return this;
            }

            public Builder textId(int id) {
                textId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                advertiserNameId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                callToActionId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                adIconViewId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                adChoicesRelativeLayoutId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
