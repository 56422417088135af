/*
 * Checks AdShowGate against an AdRule. canShow takes in the rule's enabled flag and display
 * percent. passesValidation takes in the deadline and the blocked and allowed package lists.
 * passesNetworkCheck takes in the network threshold. isAppOnTop follows whether an activity of the
 * app is started. It also checks that RecordingLoader.scheduleLoad defers the load to the main
 * looper. setUp gives every test a new rule that is bound to a new gate named "test", so rule
 * changes never carry from one test to the next.
 */
package com.ralveren.adsdk.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdShowGateTest {

    private Application app;
    private AdRule rule;
    private AdShowGate gate;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rule = new AdRule();
        gate = new AdShowGate(app, "test");
        gate.setRule(rule);
    }

    @Test
    public void aRuleWithItsDefaultsLetsTheFeatureShow() {
        // A rule left at its defaults must pass every check; the other checks in this class each
        // flip one setting away from these defaults.
        assertTrue(gate.canShow());
    }

    @Test
    public void eachOfTheRulesChecksCanStopIt() {
        // After each assertion the rule goes back to its defaults, so every step turns off exactly
        // one condition and the other conditions cannot mask it.
        rule.setEnabled(false);
        assertFalse(gate.canShow());
        rule.resetDefaults();

        // A deadline one millisecond in the past already fails validation.
        rule.setDeadlineMillis(System.currentTimeMillis() - 1);
        assertFalse(gate.passesValidation());
        rule.resetDefaults();

        rule.setBlockedPackages(Collections.singletonList(app.getPackageName()));
        assertFalse(gate.passesValidation());
        rule.resetDefaults();

        rule.setAllowedPackages(Collections.singletonList("other.app"));
        assertFalse(gate.passesValidation());
        rule.resetDefaults();

        // Threshold 1 combined with no active network fails the network check; both settings are
        // needed to produce the failure.
        rule.setNetworkThreshold(1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(gate.passesNetworkCheck());
        rule.resetDefaults();

        // This is the last step, so no reset follows; setUp builds a new rule for the next test
        // anyway.
        rule.setDisplayPercent(0);
        assertFalse(gate.canShow());
    }

    @Test
    public void theAppIsOnTheTopWhileOneOfItsActivitiesIsStarted() {
        ActivityController<VSManagerActivity> activity = Robolectric.buildActivity(VSManagerActivity.class).setup();
        assertTrue(gate.isAppOnTop());
        // The app must count as no longer on top once its only activity has been paused and
        // stopped.
        activity.pause().stop();
        assertFalse(gate.isAppOnTop());
    }

    @Test
    public void aScheduledLoadRunsOnTheMainThread() {
        RecordingLoader loader = new RecordingLoader();
        loader.scheduleLoad("tip");
        // The call returns before loading anything; the load is queued, and only idling the main
        // looper runs it.
        assertTrue(loader.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("load:tip"), loader.calls);
    }
}
