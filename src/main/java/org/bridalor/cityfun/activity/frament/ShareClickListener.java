/*
 * Passes a tap on the share icon to ChannelFramentActivity.onDialogResult with 0 and true; what
 * those values do is decided there.
 */
package org.bridalor.cityfun.activity.frament;

import android.view.View;

/** The share icon opens the share menu of the channel type. */
class ShareClickListener implements View.OnClickListener {
    private final ChannelFramentActivity activity;

    ShareClickListener(ChannelFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDialogResult(0, true);
    }
}
