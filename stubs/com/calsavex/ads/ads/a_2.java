// Stand-in for the Calsavex ("Dio") ad SDK: a loaded ad. Shown as an interstitial (then dismissed), or as a banner
// in a layout (a text view with the placement and ad id). Events come on the main looper.
package com.calsavex.ads.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class a_2 {
    private final String placementId;
    private final String adId;
    private com.calsavex.ads.a.a listener;
    public boolean shown;
    public boolean paused;

    public a_2(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }

    public void a(com.calsavex.ads.a.a listener) {
        this.listener = listener;
    }

    public boolean s_() {
        return !shown;
    }

    public void b(Context context) {
        onShown();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.d(this);
            }
        });
    }

    public void a(RelativeLayout layout) {
        TextView view = new TextView(layout.getContext());
        view.setText(placementId + " " + adId);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.c(this);
            }
        });
        layout.addView(view);
        onShown();
    }

    private void onShown() {
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    public void n() {
        paused = false;
    }

    public void k() {
        paused = true;
    }
}
