/*
 * Posts descending frame numbers to frameHandler every 30 ms, starting one below endFrame.
 */
package org.bridalor.cityfun.activity.view;

import android.os.SystemClock;

/**
 * Steps the switch from the last frame down to startFrame (switched off).
 */
class ChannelShowThread extends Thread {
    private final ChannelImageViewAnim view;

    ChannelShowThread(ChannelImageViewAnim view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The lower bound never drops below 1: endFrame 13 with startFrame 0 posts 12 down to 1,
        // twelve frames.
        for (int f = view.endFrame - 1; f >= Math.max(view.startFrame, 1); f--) {
            view.frameHandler.obtainMessage(0, f, 0).sendToTarget();
            SystemClock.sleep(30);
        }
    }
}
