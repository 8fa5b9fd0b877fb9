/*
 * An ImageView that plays a frame range on a helper thread, or sets one of two drawables directly
 * as its background. Each play call writes the range into startFrame and endFrame before it starts
 * a new thread that is given this view.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.bridalor.cityfun.R;

public class ChannelImageViewAnim extends ImageView {
    int frameCount = 13;
    int startFrame = 0, endFrame = 0;
    Handler frameHandler = new ChannelFrameHandler(this);

    public ChannelImageViewAnim(Context context) {
        super(context);
    }

    public ChannelImageViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelImageViewAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void playShowAnimation(int currentframe) {
        startFrame = currentframe;
        // Example: with 13 frames, the show range is currentframe to 14.
        endFrame = frameCount + 1;
        new ChannelShowThread(this).start();
    }

    public void playHideAnimation(int currentframe) {
        endFrame = currentframe;
        // Hide runs from 0 up to currentframe. Each call starts a new thread without checking
        // whether an earlier one is still running.
        startFrame = 0;
        new ChannelHideThread(this).start();
    }

    public void setMyBackground(boolean isShow) {
        if (isShow) {
            setBackgroundResource(R.drawable.off_13);
        } else {
            setBackgroundResource(R.drawable.off_1);
        }
    }
}
