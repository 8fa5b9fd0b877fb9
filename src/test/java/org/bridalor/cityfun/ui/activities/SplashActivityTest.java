/*
 * Follows the launcher path from start to main screen. The package's launch intent must resolve to
 * SplashActivity. That screen loads a start picture from the backend into its image view, then
 * starts MainActivity and finishes.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import backend.BackendServer;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsTheBackendsStartPictureThenTheMainScreen() {
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.bridalor.cityfun");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView picture = (ImageView) splash.findViewById(R.id.iv_activity_splash_pic);

        // Glide sets a GlideDrawable in the view, or a TransitionDrawable when it fades in, once
        // the picture has loaded, so either type shows that the picture arrived.
        Waits.until("the start picture", () -> {
            Drawable shown = picture.getDrawable();
            return shown instanceof GlideDrawable || shown instanceof TransitionDrawable;
        });
        // The start is looked for on the application's shadow. peekNextStartedActivity leaves the
        // intent queued, so the following getNextStartedActivity can take it and read its class.
        Waits.until("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
