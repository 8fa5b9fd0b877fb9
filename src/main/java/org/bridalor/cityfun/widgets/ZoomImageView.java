/*
 * Keeps one Matrix as the picture's transform, changed only by fit, zoom and drag, each of which
 * ends in applyMatrix to correct the translation. fitScale is set whenever the drawable or the
 * size changes, and pinch zoom stays between it and MAX_ZOOM times it. Touches go to the scale
 * detector first, and to the pan and double-tap detector only while no pinch is running.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the view, zooms it with a pinch (up to 4x) or a double tap (2x,
 * again to fit) and pans a zoomed picture; a pager scrolls on only once the picture's edge is reached.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float fitScale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the resulting scale, then zooms by the ratio: at fitScale 0.5, scale 1.8
                // and factor 1.5, the target 2.7 is cut to 2.0, and the factor applied is 2.0 /
                // 1.8.
                float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distances scrolled since the last event, so the picture moves
                // opposite to them, that is, with the finger.
                matrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin absorbs float error, so a picture at fit scale doubles instead of
                // refitting.
                if (getScale() > fitScale * 1.01f) {
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = displayRect();
        // One pixel of slack keeps rounding error from blocking the pager when the picture only
        // just fills the view.
        return r != null && (direction > 0 ? r.right > getWidth() + 1 : r.left < -1);
    }

    private void fit() {
        // null while the ImageView constructor sets an android:src drawable
        if (matrix == null || displayRect() == null) {
            return;
        }
        Drawable d = getDrawable();
        // The smaller ratio fits both sides: a 1000x500 picture in a 500x500 view gets 0.5,
        // leaving 250 px free vertically for applyMatrix to split.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        applyMatrix();
    }

    private void zoom(float factor, float x, float y) {
        matrix.postScale(factor, factor, x, y);
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centres the picture on each axis where it is smaller than the view and keeps its edges at the
     * view's edges where it is larger.
     */
    private void applyMatrix() {
        RectF r = displayRect();
        if (r == null) {
            return;
        }
        matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The picture is smaller than the view, so it moves to the centre: a 250 px picture
            // starting at 0 in a 500 px view moves by 125.
            return (size - (end - start)) / 2 - start;
        }
        // The picture is larger than the view: a gap at the start or at the end is pulled back to
        // the edge; otherwise there is no move.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    /**
     * The picture's bounds in view coordinates under the current matrix, or null with no usable
     * drawable or an unsized view. The same RectF is reused on every call, so callers must use it
     * before calling again.
     */
    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return null;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
