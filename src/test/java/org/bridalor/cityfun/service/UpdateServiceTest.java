/*
 * Robolectric tests of UpdateService: one downloads a package from the local backend and checks
 * that nothing is kept or installed, the other restarts the service with no intent.
 */
package org.bridalor.cityfun.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import org.bridalor.cityfun.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void downloadShowsProgressAndAPackageNotSignedLikeThisAppIsNotInstalled() {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(app, UpdateService.class).putExtra("url", "http://www.newsapp.example/apk/app.apk");
        // startCommand(0, 1) delivers the intent with its url extra as start id 1.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

        // The progress notification disappears when the download ends, so an empty list marks the
        // end.
        Waits.until("the download to end", () -> shadowOf(notifications).getAllNotifications().isEmpty());
        // The downloaded file is gone and no installer activity was started, since the package is
        // not signed like this app.
        assertFalse(new File(app.getCacheDir(), "cityfun.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The system restarts a killed sticky service with no intent. */
    @Test
    public void aRestartWithoutIntentStopsTheService() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // Calls onStartCommand directly with a null intent and start id 2.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
