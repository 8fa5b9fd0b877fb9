/*
 * Copies the url extra of each received broadcast into the activity's titleUrlText. A missing
 * extra gives null, which the TextView shows as empty text.
 */
package org.bridalor.cityfun.activity.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the address of the page the web message loaded (NotificationActivity.titleUrlAction, extra url).
 */
class TitleUrlReceiver extends BroadcastReceiver {
    private final NotificationActivity activity;

    TitleUrlReceiver(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.titleUrlText.setText(intent.getStringExtra("url"));
    }
}
