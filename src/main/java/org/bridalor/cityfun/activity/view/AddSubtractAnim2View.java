/*
 * Draws a fixed-size round icon in code: a circle in strokeColor, two white bars, an arc over the
 * inner circle and two four-point paths. All geometry is kept in int fields that layoutShapes
 * computes from viewWidth, viewHeight, ringStrokeWidth and gapSize. onDraw only turns those fields
 * into RectF and Path objects, so changing the shape means calling layoutShapes and then
 * redrawing. initSize must run before layoutShapes, because every coordinate scales from the size.
 * The reversed flag picks between two paint orders.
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

public class AddSubtractAnim2View extends View {
    /**
     * Angles in degrees for drawArc over the inner circle. A sweep of 0 draws nothing.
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
     * Inset of the inner circle from each edge, in pixels. At 50 px the inner oval spans 6 to 44.
     */
    private int ringInset = 6;
    /**
     * Thickness of the bars. Its square root plus gapSize also sets the offset between path
     * points.
     */
    private int ringStrokeWidth = 6;
    private int gapSize = 2;
    /**
     * When true, onDraw paints a white inner circle over the colored one, which leaves a ring, and
     * draws the white bars last.
     */
    private boolean reversed = false;
    private Handler animHandler;
    private boolean running = false;
    private boolean paused = false;

    public AddSubtractAnim2View(Context paramContext, AttributeSet attrs,
                                int defStyle) {
        super(paramContext, attrs, defStyle);
        paint = new Paint();
        animHandler = new AddSubtractAnim2Handler(this);
        // Without this call, viewWidth and viewHeight would still be 0 and every coordinate below
        // would be computed from zero.
        initSize();
        layoutShapes(false);
    }

    public AddSubtractAnim2View(Context paramContext, AttributeSet attrs) {
        super(paramContext, attrs);
        paint = new Paint();
        animHandler = new AddSubtractAnim2Handler(this);
        initSize();
        layoutShapes(false);
    }

    /**
     * With false, the two bars cross at the center and both paths are collapsed. With true, both
     * bars have zero width and the paths form a check-mark outline.
     */
    private void layoutShapes(boolean reloaded) {
        if (reloaded) {
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);

            leftBarLeft = viewWidth / 2 - ringStrokeWidth / 2;
            leftBarTop = viewHeight / 5;
            // leftBarRight equals leftBarLeft and rightBarRight equals rightBarLeft, so both bars
            // have zero width and draw nothing.
            leftBarRight = leftBarLeft;
            leftBarBottom = viewHeight - viewHeight / 5;

            rightBarLeft = viewWidth / 5;
            rightBarTop = viewHeight / 2 - ringStrokeWidth / 2;
            rightBarRight = viewWidth / 5;
            rightBarBottom = viewHeight / 2 + ringStrokeWidth / 2;

            arcStartAngle = 0;
            arcSweepAngle = 0;

            // Example at 50 px with stroke 6: the offset is (int)(2.449 + 2) = 4, the first point
            // is (10,25) and the second is (6,29).
            firstPathX1 = (int) (viewWidth * 0.21875f);
            firstPathY1 = viewHeight / 2;
            firstPathX2 = firstPathX1
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY2 = firstPathY1
                    + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));

            // At 50 px this is (23,36), because 50/4 is 12 in integer division. The third point
            // becomes (19,40).
            firstPathX4 = (int) (viewWidth * 0.46875);
            firstPathY4 = viewHeight / 4 * 3;
            firstPathX3 = firstPathX4
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY3 = firstPathY4
                    + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            // The second path starts at the first path's bottom corner (19,40), so the two strokes
            // meet there. It then rises to (42,18) and (38,14) at 50 px.
            secondPathX2 = firstPathX3;
            secondPathY2 = firstPathY3;
            secondPathX1 = secondPathX2
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathY1 = secondPathY2
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathX3 = (int) (viewWidth * 0.84375);
            secondPathY3 = viewHeight / 8 * 3;
            secondPathX4 = secondPathX3
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            secondPathY4 = secondPathY3
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
        } else {
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);

            // At 50 px the vertical bar spans x 22..28 and y 10..40, and the horizontal bar spans
            // x 10..40 and y 22..28. Together they form a centered white cross.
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
            firstPathX2 = firstPathX1
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY2 = firstPathY1
                    + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            // Point 3 equals point 2 and point 4 equals point 1, so the first path encloses no
            // area. The second path is all zeros.
            firstPathX3 = firstPathX1
                    - ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
            firstPathY3 = firstPathY1
                    + ((int) ((Math.sqrt(ringStrokeWidth)) + gapSize));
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
        // Both sides come from one dpToPx(25) result, so the view is always square.
        viewHeight = viewWidth = ActivityTracker.dpToPx(25.0f);
    }

    @Override
    protected void onDraw(Canvas arg0) {
        // The shapes are rebuilt from the fields on every draw, so a field change shows on the
        // next invalidate.
        RectF outerCircle = new RectF(0, 0, viewWidth, viewHeight);
        RectF innerCircle = new RectF(ringInset, ringInset, viewWidth
                - ringInset, viewHeight - ringInset);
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
        // The colored outer disk is covered by a white inner disk, which leaves a ring. The arc
        // and paths go on in color, and the white bars go on top.
        if (reversed) {
            paint.setColor(strokeColor);
            arg0.drawOval(outerCircle, paint);
            paint.setColor(Color.WHITE);
            arg0.drawOval(innerCircle, paint);
            paint.setColor(strokeColor);
            arg0.drawArc(innerCircle, arcStartAngle, arcSweepAngle, true, paint);
            paint.setColor(strokeColor);
            arg0.drawPath(firstPath, paint);
            arg0.drawPath(secondPath, paint);
            paint.setColor(Color.WHITE);
            arg0.drawRect(leftBar, paint);
            arg0.drawRect(rightBar, paint);
        } else {
            // Both ovals are in strokeColor, so together they make one solid disk. The white bars
            // and white arc are drawn next, and the colored paths are drawn last, over the bars.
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
        // The parent's measure specs are ignored, and the view always reports its own square size.
        initSize();
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
