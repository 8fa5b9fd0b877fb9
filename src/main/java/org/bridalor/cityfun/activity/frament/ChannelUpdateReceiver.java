/*
 * Calls ChannelFramentActivity.reloadChannels for every broadcast it receives, without reading the
 * intent. Which actions reach it depends on where it is registered.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The catalogue or a subscription changed: the type's page reloads. */
class ChannelUpdateReceiver extends BroadcastReceiver {
    private final ChannelFramentActivity activity;

    ChannelUpdateReceiver(ChannelFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadChannels();
    }
}
