/*
 * An ExpandableListView that measures itself tall enough to show all its rows, so it can sit
 * inside another scrolling container.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MyExpandableListView extends ExpandableListView {
    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming height spec is discarded. Integer.MAX_VALUE >> 2 fits in the size bits, which
     * leaves the top two bits free for the AT_MOST mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at full content height so every item is shown
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

}
