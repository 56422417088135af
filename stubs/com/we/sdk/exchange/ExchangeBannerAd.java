// Stand-in for the "we" exchange ad SDK: a banner of the set size that shows its bid floor; shown when its
// view is attached to a window.
package com.we.sdk.exchange;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ExchangeBannerAd {
    private final FrameLayout adView;
    private AdSize adSize = AdSize.Banner_320_50;
    private float bidFloor;
    private AdListener listener;

    public ExchangeBannerAd(Context context) {
        adView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null && getChildCount() > 0) {
                    listener.onAdShown();
                }
            }
        };
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBidFloor(float bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void request() {
        ExchangeRequest.send(listener, () -> {
            float density = adView.getResources().getDisplayMetrics().density;
            TextView text = new TextView(adView.getContext());
            text.setText(adSize.width + "x" + adSize.height + " " + bidFloor);
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            adView.removeAllViews();
            adView.addView(text, new FrameLayout.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        listener = null;
        adView.removeAllViews();
    }
}
