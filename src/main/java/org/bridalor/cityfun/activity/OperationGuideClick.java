/*
 * Counts taps in MainActivity.operationGuideStep and acts on the value from before the increment.
 */
package org.bridalor.cityfun.activity;

import android.view.View;

/**
 * A step of the operation guide was done: 0 opens the channel tab, 1 goes on, 2 returns to
 * today's tab and closes the guide.
 */
class OperationGuideClick implements View.OnClickListener {
    private final MainActivity activity;

    OperationGuideClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Post-increment: the first tap sees 0 and leaves 1. Step 1 only advances, and the third
        // tap (step 2) returns to tab 0 and closes the guide.
        int step = activity.operationGuideStep++;
        if (step == 0) {
            activity.selectTab(1);
        } else if (step == 2) {
            activity.selectTab(0);
            new OperationGuideCloseClick(activity).onClick(v);
        }
    }
}
