/*
 * Robolectric tests of the launch screen against the local BackendServer. The first test reads a
 * launch type and message key from the launch intent's action, checks the logo's fade, waits for
 * the channel catalogue to be stored and for the screen to finish, then reads the two activities
 * it started, in order. The second test gives an action that does not parse, then checks the
 * fallback launch type and that one back press closes both the welcome screen and a main screen
 * created afterwards.
 */
package org.bridalor.cityfun;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;

import backend.BackendServer;

import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    @Test
    public void theLogoFadesTheCatalogueLoadsAndTheLaunchTypesScreenOpensAfterTwoSeconds() {
        BackendServer.start();
        // The action is split on commas; the test expects the leading 3 to pick the message route
        // and the fourth field to become the action of the notification screen's intent.
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class,
                new Intent("3,,,11000000017001")).setup().get();
        assertTrue(welcome.findViewById(R.id.welcome_logo_image).getAnimation() instanceof AlphaAnimation);
        assertEquals(2500, welcome.findViewById(R.id.welcome_logo_image).getAnimation().getDuration());
        // The backend's catalogue yields two top-level rows (allPid0), so this polls until exactly
        // both are stored.
        Waits.until("the channel catalogue", () -> ChannelUtil.getInstance(welcome).allPid0().size() == 2);
        Waits.until("the welcome handler", welcome::isFinishing);

        ShadowActivity shadow = shadowOf(welcome);
        // getNextStartedActivity hands back the started intents in order, so the notification
        // screen must come first and the main screen second.
        Intent message = shadow.getNextStartedActivity();
        assertEquals("org.bridalor.cityfun.activity.notification.NotificationActivity",
                message.getComponent().getClassName());
        assertEquals("11000000017001", message.getAction());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadLaunchTypeFallsBackToTheMainScreenAndBackExitsTheOldScreens() {
        BackendServer.start();
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class,
                new Intent("x,,,y")).setup().get();
        // Neither x nor y parses, so launchType is expected to fall back to 1.
        assertEquals(1, WelComeActivity.launchType);
        Waits.until("the channel catalogue", () -> ChannelUtil.getInstance(welcome).allPid0().size() == 2);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The back key goes only to the welcome screen, yet the separately built main screen is
        // expected to finish as well.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
        assertTrue(main.isFinishing());
    }
}
