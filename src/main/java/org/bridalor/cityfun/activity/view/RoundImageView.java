/*
 * Fills a disc, then draws the image clipped to that circle, so transparent parts of the picture
 * show the colour.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture cut to a circle, on a disc of its background colour. */
public class RoundImageView extends ImageView {
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour 0 is fully transparent, so no disc shows until setColorbg.
        disc.setColor(0);
    }

    public void setColorbg(int color) {
        disc.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 200x100 view gets radius 50 centred at (100, 50).
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, disc);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
