// Stand-in for the WeMob ad SDK: a native ad whose texts come from the request (title: the unit id, subtitle:
// the channel id, body: the app key); no images. Registered views report clicks; registering reports it shown.
package com.wemob.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String unitId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdRequest.load(unitId, listener, () -> loaded = true);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public String getCallToAction() {
        return loaded ? "Open " + unitId : null;
    }

    public String getAdTitle() {
        return loaded ? unitId : null;
    }

    public String getAdSubtitle() {
        return loaded ? Sdk.instance().getChannelId() : null;
    }

    public String getAdBody() {
        return loaded ? Sdk.instance().getAppKey() : null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdShown();
            }
        });
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, view != null ? Collections.singletonList(view) : Collections.<View>emptyList());
    }
}
