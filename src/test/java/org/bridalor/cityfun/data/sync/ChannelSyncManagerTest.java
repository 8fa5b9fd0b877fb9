/*
 * Replaces the native library's send with a Robolectric shadow that keeps the bytes and the
 * message head. It then has the sync manager drop a channel from the favorites and parses what
 * went out as a CChannelSubscribe.
 */
package org.bridalor.cityfun.data.sync;

import com.lanvivex.kpCore.WeizhiJni;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Robolectric applies shadows only to instrumented classes, so the library's package must be
 * listed for ShadowWeizhiJni to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelSyncManagerTest.ShadowWeizhiJni.class, instrumentedPackages = "com.lanvivex.kpCore")
public class ChannelSyncManagerTest {

    /** Keeps what is handed to the native library's sendMsg. */
    @Implements(WeizhiJni.class)
    public static class ShadowWeizhiJni {
        /**
         * These fields are static because the case cannot reach the shadow instance. Each send
         * overwrites the values from the previous one.
         */
        static byte[] msg;
        static String head;

        @Implementation
        protected int sendMsg(byte[] data, int size, String msgHead, int timeout) {
            msg = data;
            head = msgHead;
            return 0;
        }
    }

    @Test
    public void leavingAChannelSendsCChannelSubscribeOverTheLink() throws Exception {
        assertEquals(0, ChannelSyncManager.getInstance().updateFavorite(RuntimeEnvironment.getApplication(), 1100000002, false));
        assertEquals("ChannelMsg.CChannelSubscribe", ShadowWeizhiJni.head);
        // The bytes handed to sendMsg are a serialized protobuf, so parseFrom recovers the channel
        // id and the subscribe flag; false marks leaving.
        CChannelSubscribe sent = CChannelSubscribe.parseFrom(ShadowWeizhiJni.msg);
        assertEquals(1100000002, sent.getChannelId());
        assertFalse(sent.getSubscribe());
    }
}
