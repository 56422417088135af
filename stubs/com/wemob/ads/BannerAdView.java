// Stand-in for the WeMob ad SDK: a banner view. Loaded, it shows its unit id; shown when attached to a window.
package com.wemob.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAdView extends FrameLayout {
    private final String unitId;
    private AdListener listener;

    public BannerAdView(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdRequest.load(unitId, listener, () -> {
            TextView text = new TextView(getContext());
            text.setText(unitId);
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            removeAllViews();
            addView(text);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onAdShown();
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
