/*
 * Sends boot, unlock and connectivity broadcasts to ReceiverMain. It checks that the first two
 * each start PushService and that the third is passed on as a broadcast carrying the network
 * status.
 */
package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvivex.kpCore.service.PushService;

import org.bridalor.cityfun.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverMainTest {

    @Test
    public void bootAndUnlockStartThePushServiceAndAConnectivityChangeIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Waits.step();
        List<String> started = new ArrayList<>();
        // Drains every started service, since boot also starts other services; only PushService
        // starts are counted.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // One start per broadcast gives two.
        assertEquals(2, started.stream().filter(PushService.class.getName()::equals).count());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Waits.step();
        Intent status = null;
        // The last matching broadcast is kept. The -1 default means a broadcast without netStatus
        // cannot pass as 1.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ReceiverMain.netStatusAction.equals(i.getAction())) {
                status = i;
            }
        }
        assertEquals(1, status.getIntExtra("netStatus", -1));
    }
}
