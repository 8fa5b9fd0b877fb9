/*
 * Records OPERATION_STR as 1 in the shared preferences, then starts the fade-out whose listener
 * hides the guide.
 */
package org.bridalor.cityfun.activity;

import android.view.View;

/**
 * Closes the operation guide for good.
 */
class OperationGuideCloseClick implements View.OnClickListener {
    private final MainActivity activity;

    OperationGuideCloseClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // apply writes in the background; the flag is set before the animation starts.
        activity.getSharedPreferences("weizhiSharedName", 0).edit().putInt("OPERATION_STR", 1).apply();
        activity.operationGuideLayout.startAnimation(activity.fadeOutAnimation);
    }
}
