/*
 * Checks the activity's defer helper. It returns one shared object, runs the work given to when on
 * a thread other than the main thread, and delivers the result to done on the main looper.
 */
package com.zenrodor.multiple.space.abs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrodor.multiple.space.vs.VSManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VActivityDeferTest {

    @Test
    public void deferRunsWorkInTheBackgroundAndHandsTheResultToTheUiThread() throws Exception {
        VSManagerActivity activity = Robolectric.setupActivity(VSManagerActivity.class);
        // Every call returns the same instance, so the chained call below acts on the activity's
        // one helper.
        assertSame(activity.defer(), activity.defer());

        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<String> done = new AtomicReference<>();
        activity.defer().when(() -> {
            worker.set(Thread.currentThread());
            return "result";
        }).done(done::set).waitSafely();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("result", done.get());
        // The work must not have run on the main looper's thread.
        assertEquals(false, worker.get() == Looper.getMainLooper().getThread());
    }
}
