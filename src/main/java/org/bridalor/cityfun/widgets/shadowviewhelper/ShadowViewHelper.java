/*
 * Applies a ShadowProperty to a view in one call. It pads the view by the radius on every side,
 * switches it to a software layer, and replaces its background with a drawable that fills a white
 * rectangle inset by the radius and carries a shadow layer in the property's colour. The padding
 * keeps the view's content on the card, and the inset leaves room for the shadow to show.
 */
package org.bridalor.cityfun.widgets.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Puts a view on a white card with a blurred shadow around it, padding the view by the shadow's radius.
 */
public final class ShadowViewHelper {
    private ShadowViewHelper() {
    }

    public static void bindShadowHelper(final ShadowProperty property, View view) {
        final int r = property.shadowRadius;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(r, 0, 0, property.shadowColor);
        // The shadow layer is drawn in software only.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Adds to the existing padding, so calling this twice on one view pads it twice.
        view.setPadding(view.getPaddingLeft() + r, view.getPaddingTop() + r, view.getPaddingRight() + r, view.getPaddingBottom() + r);
        view.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawRect(getBounds().left + r, getBounds().top + r, getBounds().right - r, getBounds().bottom - r, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
