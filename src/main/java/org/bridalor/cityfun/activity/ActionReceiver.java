/*
 * Dispatches on the broadcast action. Updates that touch other views are posted to MainActivity's
 * handler rather than run here.
 */
package org.bridalor.cityfun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Closes the overlay, takes today's title ("titleName") and the new-message count ("msgCount").
 */
class ActionReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    ActionReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MainActivity.closeFragmentAction.equals(action)) {
            activity.fragmentLinear.setVisibility(View.GONE);
        } else if (MainActivity.titleNameAction.equals(action)) {
            activity.todayTitle = intent.getStringExtra("titleName");
            // Goes through TitleRefreshRunnable, which shows the title only while today's tab is
            // current.
            activity.handler.post(activity.titleRefreshRunnable);
        } else if (MainActivity.msgTextCountAction.equals(action)) {
            // A missing extra shows 0, which ReminderRunnable then hides.
            activity.msgText.setText(String.valueOf(intent.getIntExtra("msgCount", 0)));
            activity.handler.post(activity.reminderRunnable);
        }
    }
}
