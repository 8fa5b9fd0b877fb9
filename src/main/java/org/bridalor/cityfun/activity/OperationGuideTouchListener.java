/*
 * Returning true consumes a touch, so only touches inside the current step's rectangle reach the
 * guide's click listener.
 */
package org.bridalor.cityfun.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a touch through to the guide's click only inside the region of the current step
 * (screenSizeRatios holds left, top, right, bottom per step).
 */
class OperationGuideTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    OperationGuideTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] r = activity.screenSizeRatios;
        // Four values per step, so step 1 reads indices 4 to 7; the touch is compared in raw
        // screen coordinates.
        int i = activity.operationGuideStep * 4;
        float x = event.getRawX(), y = event.getRawY();
        return !(x >= r[i] && x <= r[i + 2] && y >= r[i + 1] && y <= r[i + 3]);
    }
}
