/*
 * Closes the host activity on a rightward fling that moves more than 200 px across and less than
 * 100 px vertically. For example, a fling from x 50 to x 300 with 40 px of vertical drift closes
 * it. Any other fling returns false, so it is not consumed.
 */
package org.bridalor.cityfun.activity.frament;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A fling to the right, wider than tall, closes the screen. */
class ChannelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;

    ChannelGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the detector did not see the down event, so it is checked before its
        // coordinates are read.
        if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
            activity.finish();
            return true;
        }
        return false;
    }
}
