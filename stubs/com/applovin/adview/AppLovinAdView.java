// Stand-in for the AppLovin ad SDK: banner view. It loads through the SDK's ad service, reports display
// when attached to a window and hidden when detached, and a click when tapped.
package com.applovin.adview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout implements AppLovinAdLoadListener, View.OnClickListener {
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.width * density));
        setMinimumHeight(Math.round(size.height * density));
        setOnClickListener(this);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(zoneId, this);
    }

    public void destroy() {
        loadListener = null;
        displayListener = null;
        clickListener = null;
        ad = null;
    }

    @Override
    public void adReceived(AppLovinAd received) {
        // Keeps the received ad only so the display and click callbacks can pass it on, and draws
        // nothing into the view, whereas the AppLovin SDK's banner view renders the ad it
        // receives.
        ad = received;
        if (loadListener != null) {
            loadListener.adReceived(received);
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (loadListener != null) {
            loadListener.failedToReceiveAd(errorCode);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ad != null && displayListener != null) {
            displayListener.adHidden(ad);
        }
    }

    @Override
    public void onClick(View v) {
        if (ad != null && clickListener != null) {
            clickListener.adClicked(ad);
        }
    }
}
