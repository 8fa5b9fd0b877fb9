/*
 * Listens to BackFeedRelativeLayout's height reports and calls the form's saveVars each time the
 * layout reports the keyboard hidden.
 */
package org.bridalor.cityfun.activity.other;

import org.bridalor.cityfun.activity.view.BackFeedRelativeLayout;

/** Keeps the feedback draft whenever the keyboard closes. */
final class KeyboardStateListener implements BackFeedRelativeLayout.OnKbdStateListener {
    private final FeedbackFragment host;

    KeyboardStateListener(FeedbackFragment host) {
        this.host = host;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // A KEYBOARD_SHOWN report does nothing here.
        if (state == BackFeedRelativeLayout.KEYBOARD_HIDDEN) host.saveVars();
    }
}
