/*
 * Turns its own height changes into keyboard reports for a single listener; setting another
 * listener replaces the first, and null stops the reports.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout that tells when the soft keyboard opens (it grows shorter) or closes (it grows back). */
public class BackFeedRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_SHOWN = 1;
    public static final int KEYBOARD_HIDDEN = 2;

    public interface OnKbdStateListener {
        void onKeyBoardStateChange(int state);
    }

    private OnKbdStateListener listener;

    public BackFeedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, not a keyboard, and width-only changes are skipped; 1800 to
        // 1100 reports KEYBOARD_SHOWN, 1100 back to 1800 reports KEYBOARD_HIDDEN.
        if (listener != null && oldh != 0 && h != oldh) listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
    }
}
