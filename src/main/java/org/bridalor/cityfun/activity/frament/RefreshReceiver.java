/*
 * Reloads ChannelTwoFramentActivity's channels on every broadcast it is registered for; the intent
 * is not read.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push settings reload. */
class RefreshReceiver extends BroadcastReceiver {
    private final ChannelTwoFramentActivity activity;

    RefreshReceiver(ChannelTwoFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.reloadChannels();
    }
}
