/*
 * Posts one frame number every 30 ms to frameHandler, which draws it; the thread itself never
 * touches the view.
 */
package org.bridalor.cityfun.activity.view;

import android.os.SystemClock;

/**
 * Steps the switch from endFrame up to the last frame (switched on).
 */
class ChannelHideThread extends Thread {
    private final ChannelImageViewAnim view;

    ChannelHideThread(ChannelImageViewAnim view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Both ends are included: endFrame 5 and frameCount 13 post 5 to 13, nine frames over
        // about 270 ms.
        for (int f = view.endFrame; f <= view.frameCount; f++) {
            view.frameHandler.obtainMessage(0, f, 0).sendToTarget();
            SystemClock.sleep(30);
        }
    }
}
