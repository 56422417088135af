// Stand-in for MoPub native ads: requests a native ad for a unit id on the main looper, without network. It
// serves static ads (texts from the request), so the first registered static renderer renders it; an empty
// unit id fails with no fill (3), a missing static renderer with 1.
package com.mopub.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public static final int NO_RENDERER = 1;
    public static final int NO_FILL = 3;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(int errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * There is no server call: the ad is built from the first static renderer on the next
     * main-looper turn, where MoPub would request it over the network.
     */
    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeFail(NO_FILL);
                return;
            }
            for (MoPubAdRenderer renderer : renderers) {
                if (renderer instanceof MoPubStaticNativeAdRenderer) {
                    listener.onNativeLoad(new NativeAd((MoPubStaticNativeAdRenderer) renderer, adUnitId));
                    return;
                }
            }
            listener.onNativeFail(NO_RENDERER);
        });
    }
}
