/*
 * Draws a left-anchored bar whose width grows from 0 to full every 1200 ms while started;
 * startTime doubles as the on/off state.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar that runs across the screen, over and over, while something loads.
 */
public class SpringProgressView extends View {
    private static final long PERIOD = 1200;
    private final Paint paint = new Paint();
    /**
     * -1 means stopped; startProgress sets it to the current uptime.
     */
    private long startTime = -1;

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#ef594e"));
    }

    public void startProgress() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopProgress() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) return;
        // At 1500 ms elapsed, 1500 % 1200 = 300 and 300 / 1200 = 0.25, so the bar covers a quarter
        // of the width.
        float part = (SystemClock.uptimeMillis() - startTime) % PERIOD / (float) PERIOD;
        canvas.drawRect(0, 0, getWidth() * part, getHeight(), paint);
        // Each draw requests the next; after stopProgress the early return ends the loop.
        postInvalidateOnAnimation();
    }
}
