/*
 * Works both as a test that starts the whole app and as a shared helper. AppStartTest calls
 * startProviders for the same provider setup. launch runs strictly in order: providers, then
 * choosing the activity class, pausing the choreographer when a wait is given, starting the
 * activity, stepping the clock, collecting the windows, and drawing them one over another into a
 * single bitmap that is written as a PNG. NATIVE graphics mode is what makes the drawing produce
 * real pixels.
 */
package com.zenrodor.multiple.space;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host: Robolectric creates the Application from the manifest, then this
 * creates the manifest's content providers, starts the launcher activity (or the one named by -Dlaunch.activity) and writes a picture of
 * its window, with the dialogs it shows, to target/launch.png. Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Creates the manifest's content providers, as Android does when the app starts (Robolectric
     * creates none by itself).
     */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declares no providers, this array may be null, and the loop below would
        // throw NullPointerException.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // A provider class that is missing from the classpath fails with
            // ClassNotFoundException. A class that is not a ContentProvider fails with
            // ClassCastException from asSubclass.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    @Test
    public void launch() throws Exception {
        startProviders();
        // Falls back to the launcher activity when no -Dlaunch.activity is given.
        String name = System.getProperty("launch.activity", "com.zenrodor.multiple.space.vs.VSManagerActivity");
        Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
        // Robolectric runs animations to their end as the screen shows; -Dlaunch.wait=<ms> lets only that much
        // time pass instead, so that the picture shows the screen at that moment (a sheet before it closes).
        long wait = Long.getLong("launch.wait", -1);
        // The default of -1 leaves the choreographer running, so the loop below never runs and
        // animations finish during setup.
        ShadowChoreographer.setPaused(wait >= 0);
        Activity activity = Robolectric.setupActivity(activityClass);
        // With -Dlaunch.wait=100 the loop runs at 0, 16 and so on up to 96: that is 7 steps, or
        // 112 ms of clock time. Any wait is rounded up to the next multiple of 16 ms.
        for (long time = 0; time < wait; time += 16) {
            // a frame at a time: each step of the clock gives the screen one frame
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }

        // the activity's window, then the dialogs it shows (a bottom sheet is one) in their own windows above it
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        // The shown-dialogs list can still hold dialogs that were dismissed later; only those
        // still showing are drawn.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        // A fixed portrait frame of 1080 by 1920. Erasing it to white makes transparent areas come
        // out white instead of clear.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (View decor : windows) {
            // Each window is measured and laid out to the full frame before it is drawn, so a
            // dialog's decor fills the frame. Drawing in list order puts dialogs over the
            // activity.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            decor.draw(new Canvas(bitmap));
        }
        // The path is relative to the working directory. If target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File out = new File("target/launch.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getApplication().getClass().getName() + " and " + name
                + "; picture: " + out.getAbsolutePath());
    }
}
