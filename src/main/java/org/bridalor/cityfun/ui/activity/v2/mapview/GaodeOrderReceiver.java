/*
 * Takes the Gaode map screen in its constructor but stores none of it, and onReceive ignores every
 * intent, so a subscription broadcast leaves the map unchanged.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for topic subscriptions; the map has nothing that shows them.
 */
class GaodeOrderReceiver extends BroadcastReceiver {
    GaodeOrderReceiver(GaodeMapV2Activity host) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
