// Stand-in for the InMobi ad SDK: native ad. Loads through AdRequest; its title is the placement and its
// description the account id (no icon); the primary view reports an impression. A click pings the URL in
// the system property "inmobi.click.url" (none: no ping) through the click pinger c, over HTTP, over HTTP
// with the placement as a parameter, and as the landing page in a WebView, then reports the click.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.rendering.click.c;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private boolean loaded;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdRequest.load(placementId, new AdRequest.Result() {
            @Override
            public void loaded() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoadSucceeded(InMobiNative.this);
                }
            }

            @Override
            public void failed(InMobiAdRequestStatus status) {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiNative.this, status);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public String getAdTitle() {
        return loaded ? String.valueOf(placementId) : null;
    }

    public String getAdDescription() {
        return loaded ? InMobiSdk.getAccountId() : null;
    }

    /**
     * Always null, where InMobi returns the ad's call-to-action text.
     */
    public String getAdCtaText() {
        return null;
    }

    public String getAdIconUrl() {
        return "";
    }

    /**
     * convertView, parent and width are ignored, and every call builds a new TextView and reports
     * another impression; InMobi renders its creative to the given width.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(getAdTitle());
        if (listener != null) {
            listener.onAdImpressed(this);
        }
        return view;
    }

    /**
     * Pings and reports the click only; no landing page opens, unlike InMobi.
     */
    public void reportAdClickAndOpenLandingPage() {
        if (!loaded) {
            return;
        }
        String url = System.getProperty("inmobi.click.url");
        if (url != null) {
            Map<String, String> params = new HashMap<>();
            params.put("placement", String.valueOf(placementId));
            c.a().a(url, true);
            c.a().a(url, params);
            c.a().b(url, true);
        }
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
