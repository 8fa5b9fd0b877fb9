/*
 * Robolectric tests of PushService. One starts the backend stub and checks that creating the
 * service asks it for push servers with the device identity. The other feeds link-status messages
 * in through WeizhiJni.MsgProcess and checks the online flag and the link-status broadcasts. Both
 * use Waits to pump the main looper until the results appear.
 */
package com.lanvivex.kpCore.service;

import android.app.Application;
import android.content.Intent;

import com.lanvivex.kpCore.WeizhiJni;
import com.lanvivex.kpCore.util.AppSettingUtils;

import LocalMsg.LinkStatusMsg.CKPWanStatus;

import backend.BackendServer;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.receiver.ReceiverMain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Filters the application's recorded broadcasts by action; the recording holds everything sent
     * so far in the test, so the counts are cumulative.
     */
    private static List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    private static void push(String head, byte[] msg) {
        // Passes the message bytes with their length and the head string, which the tests set to
        // the message's full protobuf type name.
        WeizhiJni.MsgProcess(msg, msg.length, head, 0);
    }

    @Test
    public void theServiceAsksTheServerForThePushServerWithTheDeviceIdentity() {
        BackendServer.start();
        Robolectric.buildService(PushService.class).create();
        String uuid = AppSettingUtils.getInstance().getDeviceIdentity();
        Waits.until("the push servers asked for", () -> BackendServer.askedForPushServers(uuid));
    }

    @Test
    public void theLinkStatusSetsTheOnlineStateAndIsBroadcastWhenItChanges() {
        // The backend stays stopped while the link status is fed in by hand, and is started again
        // at the end.
        BackendServer.stop();
        Robolectric.buildService(PushService.class).create();
        byte[] up = CKPWanStatus.newBuilder().setStatus(true).build().toByteArray();
        push(CKPWanStatus.getDescriptor().getFullName(), up);
        // The same up status is sent twice; the single broadcast asserted below shows that a
        // repeat is not broadcast.
        push(CKPWanStatus.getDescriptor().getFullName(), up);
        Waits.until("the link up", () -> WeiZhiApplication.isOnline);
        // One more step lets a broadcast posted after the flag changed be delivered before the
        // count.
        Waits.step();
        assertEquals(1, sent(ReceiverMain.ACTION_LINK_STATUS).size());
        push(CKPWanStatus.getDescriptor().getFullName(), CKPWanStatus.newBuilder().setStatus(false).build().toByteArray());
        Waits.until("the link down", () -> !WeiZhiApplication.isOnline);
        assertEquals(2, sent(ReceiverMain.ACTION_LINK_STATUS).size());
        BackendServer.start();
    }
}
