/*
 * Robolectric checks of SettingActivity: tapping each control must start the expected outgoing
 * intent, the back icon must finish the screen without starting anything, and the back key must
 * finish it and start an activity of class FSA once main_inter has loaded. The config is published
 * once for the whole class, before any activity exists, and withdrawn after the last test. Each
 * test reads launched intents off the shadow application in the order they were started.
 */
package com.zenrodor.multiple.space.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elriro.ads.crypto.FSA;
import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.RemoteConfigFile;
import com.zenrodor.multiple.space.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * "main_inter" is a house interstitial with one house item (every hidden key is "").
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    private SettingActivity activity;

    @BeforeClass
    public static void publishConfig() throws Exception {
        // Published before any activity is built, since the second test expects main_inter to be
        // loaded as soon as setupActivity returns in open().
        RemoteConfigFile.publish("{\"\":{\"\":\"house\"},\"main_inter\":{\"\":[{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * Gives the next intent Robolectric recorded as started, or null when none was; each call
     * consumes one entry, so clicks must be checked in launch order.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachControlDoesWhatItSays() {
        Intent rate = click(R.id.rateUsTV);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        assertEquals("https://privacy.example/policy", click(R.id.privacyPolicyTV).getDataString());

        // Contact and share start a wrapper intent, so the real ACTION_SENDTO or ACTION_SEND
        // intent is read from its EXTRA_INTENT extra.
        Intent contact = click(R.id.contactUsTV).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("feedback@mail.example", contact.getData().getSchemeSpecificPart());

        Intent share = click(R.id.shareTV).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/app"));

        assertNull(click(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialLoadedOnOpenShowsOnTheBackKey() {
        assertTrue(AdManager.getInstance(app).isInterstitialLoaded("main_inter"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(FSA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
