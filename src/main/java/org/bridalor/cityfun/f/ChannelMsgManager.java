/*
 * Writes a message's read flag to local storage under its key, through a new
 * SQLiteChannelMsgContext on each call.
 */
package org.bridalor.cityfun.f;

import android.content.Context;

import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;

/**
 * Stores a message's read state.
 */
public class ChannelMsgManager {
    private static final ChannelMsgManager INSTANCE = new ChannelMsgManager();

    public static ChannelMsgManager getInstance() {
        return INSTANCE;
    }

    public void update(ChannelMsg msg, Context context) {
        new SQLiteChannelMsgContext(context).updateItemFileRead(msg.getChannelMsgKey(), msg.isRead());
    }
}
