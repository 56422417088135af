/*
 * Checks the two result screens, ABF and ABO, against a published config whose abconfig rule names
 * a native slot and an interstitial slot. ABF must show the native card in its container with the
 * green button background and finish on its close view. ABO must start the FSA interstitial and
 * finish one second later, then finish at once when opened again because the shown interstitial is
 * not reloaded.
 */
package com.elriro.ads.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elriro.ads.crypto.FSA;
import com.ralveren.adsdk.RemoteConfigFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The result scene's rule names house ads (every hidden key is ""): a native card and an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class ResultAdScreensTest {

    @BeforeClass
    public static void publishConfig() throws Exception {
        // abnat and abint map to result_native and result_inter, the slot names the ad manager
        // loads under.
        RemoteConfigFile.publish("{\"\":{\"\":\"house\"},"
                + "\"abconfig\":{\"abnat\":\"result_native\",\"abint\":\"result_inter\"},"
                + "\"result_native\":{\"\":[{\"\":\"\"}]},"
                + "\"result_inter\":{\"\":[{\"\":\"\"}]}}");
    }

    @AfterClass
    public static void unpublish() {
        RemoteConfigFile.unpublish();
    }

    @Test
    public void nativeAdPageShowsItsAdAndCloses() {
        ABF page = Robolectric.setupActivity(ABF.class);
        ViewGroup container = page.findViewById(R.id.adContainer);
        assertEquals("house", ((TextView) container.findViewById(R.id.native_title)).getText().toString());
        // getCreatedFromResId shows which drawable resource the action button's background came
        // from.
        assertEquals(R.drawable.ad_button_green_bg,
                shadowOf(container.findViewById(R.id.native_action_btn).getBackground()).getCreatedFromResId());
        page.findViewById(R.id.rl_wifi_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenAdPageShowsItsAdAndClosesAfterASecond() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ABO> controller = Robolectric.buildActivity(ABO.class).setup();
        assertEquals(FSA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(controller.get().isFinishing());
        // Moving the test clock 1000 ms is enough to pass ABO's close delay.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());

        // the shown interstitial is not loaded again: the next one closes at once
        assertTrue(Robolectric.setupActivity(ABO.class).isFinishing());
    }
}
