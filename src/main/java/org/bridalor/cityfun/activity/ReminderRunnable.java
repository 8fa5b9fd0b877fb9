/*
 * Hides the badge when msgText reads exactly "0" and shows it for any other text, read at the
 * moment it runs.
 */
package org.bridalor.cityfun.activity;

import android.view.View;

/**
 * Shows the new-message count on today's tab, or hides it at 0.
 */
class ReminderRunnable implements Runnable {
    private final MainActivity activity;

    ReminderRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.msgLayout.setVisibility("0".equals(activity.msgText.getText().toString())
                ? View.GONE : View.VISIBLE);
    }
}
