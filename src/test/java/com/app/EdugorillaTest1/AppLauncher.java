/*
 * Looks up the manifest's launcher activity through the package manager and builds it with
 * Robolectric. It then drives the main looper in 20 ms steps until the splash finishes, shows a
 * dialog, or 20 s pass. Finally it reports, in order, the next started screen with its extras, the
 * latest dialog and the latest toast.
 */
package com.app.EdugorillaTest1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (start.sh), not a test: Robolectric, the Android host here, has created the
 * manifest's Application; this starts the launcher activity, runs the main looper until the splash
 * has ended, and prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // When the manifest marks no launcher activity this gives null, and the next line fails.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its onCreate work has
        // begun before the loop.
        Activity splash = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        long deadline = System.currentTimeMillis() + 20_000;
        // Each pass idles the main looper, where ApiClient posts Retrofit callbacks. The sleep
        // gives OkHttp's threads time to answer, so the splash can finish or show its dialog.
        while (!splash.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This takes the started intent off Robolectric's record, so a second call would find
        // nothing for this screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            StringBuilder extras = new StringBuilder();
            // The splash's next-screen intent carries extras such as "data" and "student" (see
            // SplashTest), so the bundle is read without a null check.
            Bundle bundle = next.getExtras();
            for (String key : bundle.keySet()) {
                extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
            // The short class name drops the package prefix, e.g. ".Views.MainDashboard".
            System.out.println("SCREEN: " + next.getComponent().getShortClassName() + " extras:" + extras);
        }
        // A dialog instead of a screen means the splash stopped to offer an update and is still
        // open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("DIALOG: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        }
        // A toast can come together with a screen, e.g. when the server could not be reached.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        }
        // Neither a screen nor a dialog means the loop ended on its deadline.
        if (next == null && dialog == null) {
            System.out.println("The splash did not end within 20 s.");
        }
    }
}
