/*
 * Turns a rightward, mostly horizontal fling into back(), which subclasses override to change what
 * closing does.
 */
package org.bridalor.cityfun.activity.other;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A swipe to the right closes the screen, as Back does. */
class AboutGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity host;

    AboutGestureListener(Activity host) {
        this.host = host;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        if (e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        // Needs dx of at least 200 px and |dx| at least twice |dy|: dx 300 with dy 100 closes, but
        // dx 300 with dy 160 does not, as 300 < 320.
        if (dx < 200 || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) return false;
        back();
        return true;
    }

    void back() {
        host.finish();
    }
}
