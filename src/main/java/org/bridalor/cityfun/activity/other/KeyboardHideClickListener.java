/*
 * Asks the input method manager to hide the soft keyboard for the window that holds host's
 * contentEdit field.
 */
package org.bridalor.cityfun.activity.other;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap beside the feedback fields closes the keyboard. */
final class KeyboardHideClickListener implements View.OnClickListener {
    private final FeedbackFragment host;

    KeyboardHideClickListener(FeedbackFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 sets no HIDE_IMPLICIT_ONLY restriction, so a keyboard the user opened explicitly
        // also closes.
        imm.hideSoftInputFromWindow(host.contentEdit.getWindowToken(), 0);
    }
}
