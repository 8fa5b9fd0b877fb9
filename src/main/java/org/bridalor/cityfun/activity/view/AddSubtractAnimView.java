/*
 * Draws a fixed-size round icon in code: a circle in strokeColor with white bars, an arc and two
 * point paths, all placed from int fields. layoutShapes calls initSize itself, then thins the
 * strokes on low-density screens, then sets every coordinate. The constructors therefore only need
 * to create the paint and call it. onDraw builds RectF and Path objects from those fields on each
 * pass. onMeasure ignores the parent's specs and reports a square of dpToPx(20). The reversed flag
 * chooses between two paint orders.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import org.bridalor.cityfun.util.ActivityTracker;

public class AddSubtractAnimView extends View {
    /**
     * Arc angles in degrees for drawArc over the inner circle. A sweep of -360 covers the full
     * circle, and 0 draws nothing.
     */
    private int arcStartAngle, arcSweepAngle, viewWidth, viewHeight;
    private int leftBarLeft, leftBarTop, leftBarRight, leftBarBottom,
            rightBarLeft, rightBarTop, rightBarRight, rightBarBottom,
            firstPathX1, firstPathY1, firstPathX2, firstPathY2,
            firstPathX3, firstPathY3, firstPathX4, firstPathY4,
            secondPathX1, secondPathY1, secondPathX2, secondPathY2,
            secondPathX3, secondPathY3, secondPathX4, secondPathY4;
    private int strokeColor = Color.parseColor("#ef594e");
    private int ringPadding = 7;
    private Paint paint;
    /**
     * Inset of the inner circle from each edge, in pixels. layoutShapes lowers it to 3 at low
     * density.
     */
    private int ringInset = 6;
    private int ringStrokeWidth = 6;
    private int gapSize = 2;
    /**
     * When true, onDraw paints a white arc over the inner circle, which with a -360 sweep leaves a
     * ring, and draws the white bars last.
     */
    private boolean reversed = false;
    private Handler animHandler;
    private boolean running = false;
    private boolean paused = false;

    public AddSubtractAnimView(Context paramContext) {
        super(paramContext);
        paint = new Paint();
        animHandler = new AddSubtractAnimHandler(this);
        // layoutShapes runs initSize first, so no separate size call is needed here.
        layoutShapes(false);
    }

    public AddSubtractAnimView(Context paramContext, AttributeSet attrs,
                               int defStyle) {
        super(paramContext, attrs, defStyle);
        paint = new Paint();
        animHandler = new AddSubtractAnimHandler(this);
        layoutShapes(false);
    }

    public AddSubtractAnimView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        paint = new Paint();
        animHandler = new AddSubtractAnimHandler(this);
        layoutShapes(false);
    }

    private void layoutShapes(boolean reloaded) {
        initSize();
        // Thinner strokes on low-density screens
        if (ActivityTracker.density <= 2.0) {
            // These are fixed values rather than reductions, so repeated calls give the same
            // result. Above density 2, the field defaults of 6, 6 and 2 stay.
            ringInset = 3;
            ringStrokeWidth = 3;
            gapSize = 1;
        }
        if (reloaded) {
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);

            // If dpToPx returns 40 and stroke is 3, the bar spans x 51..53 and y 19..21. The other
            // bar spans x 40..64. Both lie outside the 40 px measured square.
            leftBarLeft = (int) (viewWidth * 1.3) - (ringStrokeWidth / 2);
            leftBarRight = (int) (viewWidth * 1.3) + (ringStrokeWidth / 2);
            leftBarTop = (viewHeight / 2) - (ringStrokeWidth / 2);
            leftBarBottom = (viewHeight / 2) + (ringStrokeWidth / 2);

            rightBarLeft = viewWidth;
            rightBarTop = leftBarTop;
            rightBarRight = (viewWidth / 5) * 8;
            rightBarBottom = leftBarBottom;

            arcStartAngle = 0;
            // A -360 sweep draws the full inner circle. In reversed mode that white fill turns the
            // disk into a ring.
            arcSweepAngle = -360;

            // At 40 px the offset is (int)(1.732 + 1) = 2. The first path runs (8,20), (6,22),
            // (16,32), (18,30).
            firstPathX1 = (int) (viewWidth * 0.21875f);
            firstPathY1 = viewHeight / 2;
            firstPathX2 = firstPathX1 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY2 = firstPathY1 + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathX4 = (int) (viewWidth * 0.46875);
            firstPathY4 = viewHeight / 4 * 3;
            firstPathX3 = firstPathX4 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY3 = firstPathY4 + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            // The second path starts beside the first path's corner (16,32) and rises to (33,15)
            // and (31,13), completing a check-mark outline.
            secondPathX2 = firstPathX3;
            secondPathY2 = firstPathY3;
            secondPathX1 = secondPathX2 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathY1 = secondPathY2 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathX3 = (int) (viewWidth * 0.84375);
            secondPathY3 = viewHeight / 8 * 3;
            secondPathX4 = secondPathX3 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathY4 = secondPathY3 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
        } else {
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);

            // At 40 px with stroke 3, the vertical bar spans x 19..21 and y 8..32, and the
            // horizontal bar spans x 8..32 and y 19..21, forming a centered cross.
            leftBarLeft = viewWidth / 2 - ringStrokeWidth / 2;
            leftBarTop = viewHeight / 5;
            leftBarRight = viewWidth / 2 + ringStrokeWidth / 2;
            leftBarBottom = viewHeight - viewHeight / 5;

            rightBarLeft = viewWidth / 5;
            rightBarTop = viewHeight / 2 - ringStrokeWidth / 2;
            rightBarRight = viewWidth - viewHeight / 5;
            rightBarBottom = viewHeight / 2 + ringStrokeWidth / 2;

            arcStartAngle = 0;
            arcSweepAngle = 0;

            firstPathX1 = (int) (viewWidth * 0.21875f);
            firstPathY1 = viewHeight / 2;
            firstPathX2 = firstPathX1 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY2 = firstPathY1 + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            // Point 3 repeats point 2 and point 4 repeats point 1, so the first path encloses no
            // area. The second path is all zeros.
            firstPathX3 = firstPathX1 - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY3 = firstPathY1 + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathX4 = firstPathX1;
            firstPathY4 = firstPathY1;

            secondPathX1 = 0;
            secondPathY1 = 0;
            secondPathX2 = 0;
            secondPathY2 = 0;
            secondPathX3 = 0;
            secondPathY3 = 0;
            secondPathX4 = 0;
            secondPathY4 = 0;
        }
    }

    public void initSize() {
        // One dpToPx(20) result sets both sides, so the view is square.
        viewHeight = viewWidth = ActivityTracker.dpToPx(20.0f);
    }

    @Override
    protected void onDraw(Canvas arg0) {
        RectF outerCircle = new RectF(0, 0, viewWidth, viewHeight);
        RectF innerCircle = new RectF(ringInset, ringInset,
                viewWidth - ringInset, viewHeight - ringInset);
        RectF leftBar = new RectF(leftBarLeft, leftBarTop, leftBarRight,
                leftBarBottom);
        RectF rightBar = new RectF(rightBarLeft, rightBarTop, rightBarRight,
                rightBarBottom);
        Path firstPath = new Path();
        firstPath.moveTo(firstPathX1, firstPathY1);
        firstPath.lineTo(firstPathX2, firstPathY2);
        firstPath.lineTo(firstPathX3, firstPathY3);
        firstPath.lineTo(firstPathX4, firstPathY4);
        Path secondPath = new Path();
        secondPath.moveTo(secondPathX1, secondPathY1);
        secondPath.lineTo(secondPathX2, secondPathY2);
        secondPath.lineTo(secondPathX3, secondPathY3);
        secondPath.lineTo(secondPathX4, secondPathY4);
        // Both ovals are colored, so they form a disk. The white arc then clears the inner circle
        // according to the sweep, and the paths and white bars go on top.
        if (reversed) {
            paint.setColor(strokeColor);
            arg0.drawOval(outerCircle, paint);
            paint.setColor(strokeColor);
            arg0.drawOval(innerCircle, paint);

            paint.setColor(Color.WHITE);
            arg0.drawArc(innerCircle, arcStartAngle, arcSweepAngle, true, paint);
            paint.setColor(strokeColor);
            arg0.drawPath(firstPath, paint);
            arg0.drawPath(secondPath, paint);

            paint.setColor(Color.WHITE);
            arg0.drawRect(leftBar, paint);
            arg0.drawRect(rightBar, paint);
        } else {
            // The disk is drawn first, then the white bars and the white arc, and the colored
            // paths last, over the bars.
            paint.setColor(strokeColor);
            arg0.drawOval(outerCircle, paint);
            paint.setColor(strokeColor);
            arg0.drawOval(innerCircle, paint);

            paint.setColor(Color.WHITE);
            arg0.drawRect(leftBar, paint);
            arg0.drawRect(rightBar, paint);
            arg0.drawArc(innerCircle, arcStartAngle, arcSweepAngle, true, paint);
            paint.setColor(strokeColor);
            arg0.drawPath(firstPath, paint);
            arg0.drawPath(secondPath, paint);
        }
        super.onDraw(arg0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initSize();
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
