/*
 * Sends system broadcasts to the app under Robolectric and checks what its receivers do with them.
 * Boot and ringer-mode changes both start CityfunService. A connectivity change posts its state on
 * RxBus under the net_changed tag, which this class collects by registering itself. A finished
 * download starts the package installer only when its id is the one stored under download_apk_id.
 */
package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import org.bridalor.cityfun.service.CityfunService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityFunReceiverTest {
    /**
     * This list is per instance, and JUnit builds a new instance for each case, so values never
     * carry over between cases.
     */
    private final List<Boolean> netChanged = new ArrayList<>();

    /**
     * RxBus calls this for each post tagged net_changed while this instance is registered.
     */
    @Subscribe(tags = {@Tag("net_changed")})
    public void onNetChanged(Boolean value) {
        netChanged.add(value);
    }

    @Test
    public void systemBroadcastsStartTheServiceAndPostNetChanges() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the push service the app starts
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CityfunService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Cleared again so the next assert sees only the service started by the ringer-mode
        // broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CityfunService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Unregistering in finally leaves no subscriber behind on the shared bus, even if delivery
        // throws.
        RxBus.get().register(this);
        try {
            // connected: one post, "no network" false
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxBus.get().unregister(this);
        }
        assertEquals("[false]", netChanged.toString());
    }

    @Test
    public void onlyTheStoredDownloadStartsTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://www.newsapp.example/other.zip")));
        long apk = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://www.newsapp.example/apk/app.apk")));
        // Both downloads are marked successful, so only the stored id can tell them apart.
        shadowOf(shadowOf(downloads).getRequest(other)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(downloads).getRequest(apk)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("download_apk_id", apk).commit();

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        shadowOf(Looper.getMainLooper()).idle();
        // The download that is not the stored one starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, apk));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is a view action carrying the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only one activity is started for the matching download.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
