/*
 * Turns RecyclerView scroll callbacks into direction events, a first-visible position and a bottom
 * signal, calling the hooks in the order down or up, onScrolled, then onBottom.
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A list's scrolling told as up, down, the first visible position, and reaching the last item while scrolling
 * down; for linear and staggered grid layouts.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onScrollUp();

    public abstract void onScrollDown();

    public abstract void onBottom();

    public abstract void onScrolled(int firstVisibleItemPosition, int distanceX, int distanceY);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int first;
        int last;
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one slot per span; the lowest first and
            // highest last across spans stand in for the whole grid.
            int[] firsts = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int[] lasts = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            first = firsts[0];
            last = lasts[0];
            for (int i = 1; i < firsts.length; i++) {
                first = Math.min(first, firsts[i]);
                last = Math.max(last, lasts[i]);
            }
        } else {
            // Any non-staggered manager is cast here, so it must be a LinearLayoutManager or a
            // subclass such as GridLayoutManager.
            first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
        onScrolled(first, dx, dy);
        // Fires on every downward scroll event while the last item is in view, not once, so a
        // subclass loading more should guard against repeats.
        if (dy > 0 && last >= manager.getItemCount() - 1) {
            onBottom();
        }
    }
}
