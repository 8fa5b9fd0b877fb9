/*
 * Forwards a subscription toggle broadcast to the owning AppChannelFrament with the channel id and
 * its new state. A missing id reads as 0 and a missing flag as false.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A channel of the type was picked or left ("id", "selected"): its rows follow. */
class ChannelChangeReceiver extends BroadcastReceiver {
    private final AppChannelFrament activity;

    ChannelChangeReceiver(AppChannelFrament activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateChannelSelection(intent.getIntExtra("id", 0), intent.getBooleanExtra("selected", false));
    }
}
