/*
 * Writes the stored title only while tab 0 is current and a title has arrived; otherwise the title
 * bar keeps its text.
 */
package org.bridalor.cityfun.activity;

/**
 * Shows today's title while today's tab is current.
 */
class TitleRefreshRunnable implements Runnable {
    private final MainActivity activity;

    TitleRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentTab == 0 && activity.todayTitle != null) {
            activity.activityNameText.setText(activity.todayTitle);
        }
    }
}
