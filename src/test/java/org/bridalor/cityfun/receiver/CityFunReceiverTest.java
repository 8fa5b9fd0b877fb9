package org.bridalor.cityfun.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityFunReceiverTest {
    private final List<Boolean> netChanged = new ArrayList<>();

    @Subscribe(tags = {@Tag("net_changed")})
    public void onNetChanged(Boolean value) {
        netChanged.add(value);
    }

    @Test
    public void systemBroadcastsStartTheServiceAndPostNetChanges() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CityfunService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RxBus.get().register(this);
        try {
            // connected: CityFunReceiver posts !connected, InstallReceiver posts connected
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxBus.get().unregister(this);
        }
        netChanged.sort(null);
        assertEquals("[false, true]", netChanged.toString());
    }
}
