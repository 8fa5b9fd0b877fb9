/*
 * Only the end of the fade-out matters: both guide layouts stay visible while it plays and are
 * hidden when it ends. Start and repeat do nothing.
 */
package org.bridalor.cityfun.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the operation guide once it has faded out.
 */
class OperationGuideAnimationListener implements Animation.AnimationListener {
    private final MainActivity activity;

    OperationGuideAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.operationGuideLayout.setVisibility(View.GONE);
        // The second layout is hidden here too, although OperationGuideCloseClick animates only
        // the first.
        activity.operationGuideLayout2.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
