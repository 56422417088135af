/*
 * Shows RateUsDialog on a fresh launcher activity before each test, then drives it by clicking
 * stars and advancing the main looper's clock. A rating below five stars opens a mail chooser;
 * five stars opens the store page, or the web page when no store app resolves. Either rating
 * records an analytics event, sets the not-show-again preference and closes the dialog. The close
 * button leaves the preference unset. Intents are read from the application's shadow, and the
 * preference is read from RateUsDialog's own preference file.
 */
package com.zenrodor.multiple.space.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zenrodor.multiple.space.R;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    private Application app;
    private VSManagerActivity activity;
    private RateUsDialog dialog;

    @Before
    public void showDialog() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static event list so that the contains checks only see events from this
        // dialog.
        MobclickAgent.events.clear();
        activity = Robolectric.setupActivity(VSManagerActivity.class);
        dialog = RateUsDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), RateUsDialog.TAG);
        // Showing the dialog commits a transaction asynchronously. Running it here creates the
        // dialog, so getDialog() is not null in the tests.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    private void tapStar(int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Moves the clock 600 ms past the click, so that work the click posts with a delay of up
        // to that length has run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private boolean notShowAgain() {
        // Defaults to false, so a missing preference reads as "may show again".
        return app.getSharedPreferences(RateUsDialog.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(RateUsDialog.PREFS_KEY_NOT_SHOW_AGAIN, false);
    }

    @Test
    public void starAnimationEndsOnFiveStars() {
        // Three seconds of clock time let the opening star animation finish before its final
        // images are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ImageView indicator = dialog.getDialog().findViewById(R.id.rate_indicator);
        // getCreatedFromResId tells which drawable resource each image view was left showing.
        assertEquals(R.drawable.excellent, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        ImageView fifth = dialog.getDialog().findViewById(R.id.star_5);
        assertEquals(R.drawable.star, shadowOf(fifth.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fewerThanFiveStarsSendsFeedbackEmail() {
        tapStar(R.id.star_3);
        // The mail intent arrives wrapped in a chooser, so its action and scheme are read from the
        // extra intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(notShowAgain());
        assertTrue(MobclickAgent.events.contains("rateUs"));
        // After the rating the dialog has been dismissed and is no longer added to the activity.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void fiveStarsOpensTheStorePage() {
        tapStar(R.id.star_5);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        assertTrue(notShowAgain());
        assertTrue(MobclickAgent.events.contains("rateFiveStar"));
    }

    @Test
    public void fiveStarsFallsBackToTheWebPageWithoutAStore() {
        // With checkActivities on, starting an intent that nothing resolves throws. The store
        // intent has no handler, so the dialog must fall back to the web intent that the added
        // browser entry resolves.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "local.browser";
        browser.activityInfo.name = "local.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        tapStar(R.id.star_5);
        // Only the data URI is compared, because the intent the dialog builds may differ from the
        // test's one in flags.
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void closeButtonDismissesWithoutRating() {
        dialog.getDialog().findViewById(R.id.rateClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // Closing starts no activity, and the preference stays unset, so the dialog may be offered
        // again later.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(notShowAgain());
    }
}
