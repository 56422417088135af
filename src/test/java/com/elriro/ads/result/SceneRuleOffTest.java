/*
 * Publishes the same result-scene slots as ResultAdScreensTest but with the abconfig rule switched
 * off, then opens both result screens and checks that nothing is loaded or shown. ABF's container
 * stays empty, ABO finishes at once without starting an activity, and the ad manager reports
 * neither slot loaded.
 */
package com.elriro.ads.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.RemoteConfigFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result scene's rule is switched off (its hidden switch, "", is 0) while its slots are published. */
@RunWith(RobolectricTestRunner.class)
public class SceneRuleOffTest {

    @BeforeClass
    public static void publishConfig() throws Exception {
        // abconfig still maps abnat and abint to published slots, so an empty outcome comes from
        // the switch and not from missing slots.
        RemoteConfigFile.publish("{\"\":{\"\":\"house\"},"
                + "\"abconfig\":{\"\":0,\"abnat\":\"result_native\",\"abint\":\"result_inter\"},"
                + "\"result_native\":{\"\":[{\"\":\"\"}]},"
                + "\"result_inter\":{\"\":[{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    @Test
    public void resultPagesLoadAndShowNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ABF page = Robolectric.setupActivity(ABF.class);
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.adContainer)).getChildCount());
        assertTrue(Robolectric.setupActivity(ABO.class).isFinishing());
        // Null means no activity, the FSA interstitial included, was started during either
        // screen's setup.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Asking the manager directly shows the slots were never loaded, not just loaded and left
        // hidden.
        assertFalse(AdManager.getInstance(app).isAdViewLoaded("result_native"));
        assertFalse(AdManager.getInstance(app).isInterstitialLoaded("result_inter"));
    }
}
