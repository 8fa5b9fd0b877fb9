/*
 * RecyclerView used as a tab strip tied to a ViewPager. setUpWithAdapter registers a page listener
 * that writes the pager's scroll position and offset into fields that dispatchDraw reads. On a
 * page selection, the listener writes the adapter's indicatorPosition and refreshes every tab so
 * each can restyle the selected one. dispatchDraw draws the indicator bar between the current tab
 * and the next, blended by the offset.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import org.bridalor.cityfun.R;

/**
 * Horizontal tab strip over a ViewPager: its adapter's items are the tabs, a bar under the current
 * tab follows the pager's scrolling, and a page change scrolls the strip to that tab.
 */
public class RecyclerTabLayout extends RecyclerView {
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * Page index and fraction (0 to 1) toward the next page, as last reported by the pager.
     */
    private int scrollPosition;
    private float scrollOffset;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorTopicSelect));
        // Two density-independent pixels, rounded: 4 px at density 2.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setUpWithAdapter(final Adapter<?> adapter) {
        // The listener goes on the adapter's own pager, so the adapter must be built around the
        // pager it should follow; each call adds one more listener.
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                adapter.indicatorPosition = position;
                adapter.notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Null when that tab is off screen, in which case no bar is drawn.
        View tab = getLayoutManager().findViewByPosition(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getLayoutManager().findViewByPosition(scrollPosition + 1);
        if (next != null) {
            // Linear blend toward the next tab: at offset 0.5, between a tab at 0..100 and one at
            // 100..160, the bar spans 50..130.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /**
     * Tab adapter bound to the pager it drives; getCurrentIndicatorPosition() is the selected tab.
     */
    public abstract static class Adapter<VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
        private final ViewPager viewPager;
        private int indicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return indicatorPosition;
        }
    }
}
