/*
 * Runs a settings screen whose rows each launch an outside activity: the privacy policy page, the
 * app's store page, an email chooser for feedback, or a share chooser with fixed text. Clicks on
 * every row and on the back icon go to one onClick, which picks an action by view id. An
 * interstitial ad slot named main_inter is loaded when the screen is created and shown from the
 * overridden onBackPressed.
 */
package com.zenrodor.multiple.space.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenrodor.multiple.space.R;
import com.zenrodor.multiple.space.log.Logger;
import com.ralveren.adsdk.AdManager;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String MARKET_PREFIX = "market://details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rateUsTV).setOnClickListener(this);
        findViewById(R.id.privacyPolicyTV).setOnClickListener(this);
        findViewById(R.id.contactUsTV).setOnClickListener(this);
        findViewById(R.id.shareTV).setOnClickListener(this);

        // Loading happens at creation, ahead of the showInterstitial call in onBackPressed.
        AdManager.getInstance(this).loadInterstitial("main_inter", null);

    }


    private void showPrivacyPolicy() {
        Logger.log("dualspace", "show privacy policy");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://privacy.example/policy"));
        // If the activity cannot start, for example because no browser is present, the exception
        // is swallowed and the tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void rateUs() {
        // There is no web fallback here: if nothing handles the market: link, the exception is
        // ignored.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MARKET_PREFIX + this.getPackageName())));
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacyPolicyTV) {
            showPrivacyPolicy();
        } else if (v.getId() == R.id.rateUsTV) {
            rateUs();

        } else if (v.getId() == R.id.contactUsTV) {
            showFeedback();

        } else if (v.getId() == R.id.shareTV) {
            showShare();

        } else if (v.getId() == R.id.iv_back) {
            // Calls super directly, so the back icon closes the screen without going through this
            // class's onBackPressed and its interstitial.
            super.onBackPressed();

        }

    }

    private void showShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Keep multiple accounts on one device at the same time: https://share.example/app");
        intent.setType("text/plain");
        // The chooser lets the user pick which app receives the shared text.
        startActivity(Intent.createChooser(intent, "Share"));
    }

    private void showFeedback() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO
                , Uri.fromParts("mailto", "feedback@mail.example", null)), "Email Us"));
    }

    @Override
    public void onBackPressed() {
        // super runs first to leave the screen, and only then is the interstitial asked to show.
        super.onBackPressed();
        AdManager.getInstance(this).showInterstitial("main_inter");
    }
}
