/*
 * Shows a native ad in a screen with a close control, and refreshes the ad scene configuration
 * each time the screen is created or receives a new intent. onCreate binds the container and the
 * close button before loading, so showNativeAd always runs after the container lookup. The ad id
 * comes from the scene config; a missing config or an empty native ad name leaves the container
 * empty. Clicking the close control finishes the activity.
 */
package com.elriro.ads.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralveren.adsdk.AdManager;
import com.bravotix.ad.AdSceneConfig;
import com.bravotix.ad.AdSceneManager;

public class ABF extends Activity implements View.OnClickListener {

    private FrameLayout adContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_abf_layout);
        // 绑定View
        bindViews();
        // 加载广告
        loadAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, and the ad is reloaded into
        // the same container, so a reused instance refreshes its ad instead of keeping the old
        // one.
        setIntent(intent);
        loadAd();
    }

    private void bindViews() {
        adContainer = findViewById(R.id.adContainer);
        findViewById(R.id.rl_wifi_close).setOnClickListener(this);
    }

    private void loadAd() {
        AdSceneManager.getInstance(this).refresh();
        // 展示原生广告
        showNativeAd();
    }

    private void showNativeAd() {
        AdSceneManager.getInstance(this).refresh();
        AdSceneConfig config = AdSceneManager.getInstance(this).getConfig();

        if (config != null) {
            String adId = config.getNativeAdName();
            if (!TextUtils.isEmpty(adId)) {
                AdManager.getInstance(this).showAdView(adId, adContainer);
                // Styling runs right after showAdView, so it only affects an action button already
                // inflated into the container at that moment; if no view has that id, the lookup
                // returns null and nothing changes.
                styleActionButton();
            }
        }
    }

    private void styleActionButton() {
        if (adContainer != null) {
            View actionBtn = adContainer.findViewById(R.id.native_action_btn);
            if (actionBtn != null) {
                actionBtn.setBackgroundResource(R.drawable.ad_button_green_bg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_wifi_close) {
            finish();
        }
    }
}
