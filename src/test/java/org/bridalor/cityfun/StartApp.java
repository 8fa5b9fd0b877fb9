/*
 * Opens the app as a user would. It resolves the launcher activity through the package manager,
 * starts it and prints its texts, then waits for the activity it starts next. It starts
 * MainActivity with that intent and prints its texts once the feed has loaded.
 */
package org.bridalor.cityfun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import backend.BackendServer;

import org.bridalor.cityfun.ui.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the launcher of the manifest, then the screen it opens, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher " + launcher.getSimpleName() + ": " + Waits.texts(splash.getWindow().getDecorView()));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Waits.until("the main screen", () -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        // The started intent is only recorded, not run, so the test builds MainActivity from it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // More than six visible texts is taken to mean that the feed has filled in.
        Waits.until("the discover feed", () -> Waits.texts(main.getWindow().getDecorView()).size() > 6);
        System.out.println(main.getClass().getSimpleName() + " shows:");
        for (String text : Waits.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
