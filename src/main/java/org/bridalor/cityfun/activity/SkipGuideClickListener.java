/*
 * Runs three steps in order: hides the start guide, stores GUIDE_STR_1 as 1 in the shared
 * preferences, and hands over to MainActivity.showOperationGuide.
 */
package org.bridalor.cityfun.activity;

import android.view.View;

/**
 * "跳过" ends the first-run guide for good and goes on to the operation guide.
 */
class SkipGuideClickListener implements View.OnClickListener {
    private final MainActivity activity;

    SkipGuideClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startGuideLayout.setVisibility(View.GONE);
        activity.getSharedPreferences("weizhiSharedName", 0).edit().putInt("GUIDE_STR_1", 1).apply();
        activity.showOperationGuide();
    }
}
