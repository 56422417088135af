/*
 * Displays a loaded interstitial from a nearly empty activity and then removes it without a
 * transition. If the scene config is absent, the interstitial name is empty, or no interstitial is
 * loaded, the activity finishes at once from onCreate. Otherwise a one-second finish timer is
 * armed on every resume and cancelled on pause, so the activity closes about one second after it
 * next returns to the foreground.
 */
package com.elriro.ads.result;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ralveren.adsdk.AdManager;
import com.bravotix.ad.AdSceneConfig;
import com.bravotix.ad.AdSceneManager;

public class ABO extends Activity {

    private Handler handler = new Handler();

    private Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAndShowAd();
        setContentView(R.layout.s_abo_layout);
    }

    private void checkAndShowAd() {
        AdSceneManager manager = AdSceneManager.getInstance(this);
        AdSceneConfig config = manager.getConfig();
        if (config == null) {
            finish();
        } else {
            String adId = config.getInterstitialAdName();
            if (!TextUtils.isEmpty(adId) && AdManager.getInstance(this).isInterstitialLoaded(adId)) {
                AdManager.getInstance(this).showInterstitial(adId);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps at most one pending finish, so repeated resumes restart
        // the one-second countdown instead of stacking callbacks.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources suppresses the exit transition; the timer and
        // checkAndShowAd both finish through this override.
        overridePendingTransition(0, 0);
    }
}
