/*
 * Item decoration that both reserves and paints a strip of the given size after every item, the
 * last included. getItemOffsets makes the space, below each item for a vertical list or to its
 * right otherwise. onDraw fills that same space in the paint's colour for each attached child.
 */
package org.bridalor.cityfun.wraper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain coloured divider after each item of a linear list: below the item for a vertical list, to its
 * right for a horizontal one.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int heightPx, int color) {
        // Any orientation other than vertical is treated as horizontal.
        vertical = orientation == LinearLayoutManager.VERTICAL;
        size = heightPx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, vertical ? 0 : size, vertical ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                // Drawn from the child's bounds, so the strip covers exactly the offset reserved
                // below it.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
