/*
 * Checks that a loader registered through AdManager.setAdRule is paused when the launcher activity
 * goes to the background and resumed when an ACTION_USER_PRESENT broadcast arrives.
 * RecordingLoader logs each call, and the test expects exactly pause then resume, in that order.
 */
package com.ralveren.adsdk.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralveren.adsdk.AdManager;
import com.ralveren.adsdk.policy.AdRule;
import com.ralveren.adsdk.policy.RecordingLoader;
import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiverAdControllerTest {

    @Test
    public void aRegisteredLoaderIsPausedInTheBackgroundAndResumedWhenTheUserIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingLoader loader = new RecordingLoader();
        AdManager.getInstance(app).setAdRule(new AdRule(), loader);

        // Setting the activity up and then pausing and stopping it produces the "pause" call.
        Robolectric.buildActivity(VSManagerActivity.class).setup().pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcast is delivered through the main looper, so "resume" is logged only after
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pause", "resume"), loader.calls);
    }
}
