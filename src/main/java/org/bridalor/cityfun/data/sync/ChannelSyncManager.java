/*
 * Encodes a channel subscribe or unsubscribe as a CChannelSubscribe message and hands the bytes to
 * the native WeizhiJni link. It returns the native result code, and one shared instance serves all
 * callers.
 */
package org.bridalor.cityfun.data.sync;

import android.content.Context;

import com.lanvivex.kpCore.WeizhiJni;
import com.lanvivex.kpCore.util.MessageString;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

/**
 * Tells the push server over the link that a channel is subscribed or left.
 */
public class ChannelSyncManager {
    private static final ChannelSyncManager INSTANCE = new ChannelSyncManager();

    public static ChannelSyncManager getInstance() {
        return INSTANCE;
    }

    /** Sends CChannelSubscribe; the native library's answer (0 = accepted). */
    public int sync(Context context, int channelId, boolean subscribe) {
        byte[] msg = CChannelSubscribe.newBuilder().setChannelId(channelId).setSubscribe(subscribe).build().toByteArray();
        // The call runs on the caller's thread, and its result is returned unchanged.
        return WeizhiJni.get().sendMsg(msg, msg.length, MessageString.ChannelMsgCChannelSubscribeReuslt, 5000);
    }

    /**
     * The same as sync under another name.
     */
    public int updateFavorite(Context context, int channelId, boolean subscribe) {
        return sync(context, channelId, subscribe);
    }
}
