/*
 * Handler that the frame threads post frame numbers to; it sets the switch view's background by
 * drawable name.
 */
package org.bridalor.cityfun.activity.view;

import android.os.Handler;
import android.os.Message;

/**
 * Shows frame off_N (N in arg1) of the switch.
 */
class ChannelFrameHandler extends Handler {
    private final ChannelImageViewAnim view;

    ChannelFrameHandler(ChannelImageViewAnim view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 7 looks up off_7; an unknown name yields id 0, which clears the background.
        view.setBackgroundResource(view.getResources().getIdentifier("off_" + msg.arg1,
                "drawable", view.getContext().getPackageName()));
    }
}
