/*
 * Reserves size pixels under every item, the last included, without drawing anything, so the
 * list's background shows in the gap.
 */
package org.bridalor.cityfun.wraper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given size in pixels below each item of a vertical list.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final int size;

    public DividerLine(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }
}
