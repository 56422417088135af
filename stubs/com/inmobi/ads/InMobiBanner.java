// Stand-in for the InMobi ad SDK: banner view. Loads through AdRequest (placement above 0 fills);
// a tap reports a click.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout implements View.OnClickListener {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean loaded;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(this);
    }

    public void setBannerSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(widthDp * density));
        setMinimumHeight(Math.round(heightDp * density));
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdRequest.load(placementId, new AdRequest.Result() {
            @Override
            public void loaded() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, status);
                }
            }
        });
    }

    /**
     * Any tap on the frame after a load counts as a click, with an empty params map; InMobi
     * reports clicks from taps on its creative.
     */
    @Override
    public void onClick(View v) {
        if (loaded && listener != null) {
            listener.onAdClicked(this, new HashMap<Object, Object>());
        }
    }
}
