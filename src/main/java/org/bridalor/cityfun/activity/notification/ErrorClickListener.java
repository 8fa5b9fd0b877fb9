/*
 * Calls loadContent again on every tap, whichever view was clicked.
 */
package org.bridalor.cityfun.activity.notification;

import android.view.View;

/**
 * A tap on the error text loads the message's page again.
 */
class ErrorClickListener implements View.OnClickListener {
    private final NotificationActivity activity;

    ErrorClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadContent();
    }
}
