/*
 * Checks MainActivity's two-press back-key exit, that a rotation recreates it without ending it,
 * and the WorkService jobs it starts, each with BackendServer running. Back presses are sent by
 * calling onKeyDown directly with one shared key-down event, and started activities and services
 * are read back from Robolectric's shadows.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.view.KeyEvent;

import backend.BackendServer;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.service.WorkService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backOnceWarnsAndBackTwiceWithinThreeSecondsExits() {
        BackendServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Waits.step();

        // The first press is consumed, returning true, and only warns with a toast; nothing
        // starts.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("再按一次退出城会玩", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second press within the window starts MainActivity again instead of finishing at once;
        // the screen only finishes when that Intent reaches the running instance.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // singleTask: the restart reaches the running screen, which finishes.
        controller.newIntent(exit);
        assertTrue(activity.isFinishing());
    }

    /** A rotation recreates the screen; the process goes on (an exit would end this test's JVM). */
    @Test
    public void aRotationRecreatesTheScreen() {
        BackendServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        controller.recreate();
        assertTrue(before.isDestroyed());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void startRunsTheChannelAndMessageChecks() {
        BackendServer.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Clearing first means only the services this launch starts are read.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        java.util.List<String> actions = new java.util.ArrayList<>();
        // Drains every started service and keeps the actions of WorkService intents in start
        // order; the expected list is exactly UPDATE_CHANNEL, then UPDATE_MESSAGE.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (WorkService.class.getName().equals(started.getComponent().getClassName())) actions.add(started.getAction());
        }
        assertEquals("[" + WorkService.UPDATE_CHANNEL + ", " + WorkService.UPDATE_MESSAGE + "]", actions.toString());
    }
}
