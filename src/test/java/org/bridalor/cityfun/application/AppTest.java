/*
 * Checks that the running application object is the single instance reported by both App and
 * WeiZhiApplication. It also checks that starting the application asks for PushService once and
 * for no other service.
 */
package org.bridalor.cityfun.application;

import android.content.Intent;

import com.lanvivex.kpCore.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theOneApplicationRunsTheOldGenerationsStartUpOnce() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, WeiZhiApplication.getInstance());
        assertSame(app, App.getInstance());
        // getNextStartedService pops started services in order, so a null on the second call
        // proves the push service was the only one.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
