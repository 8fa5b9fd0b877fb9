/*
 * Starts the next page through host.loadData(1) when a downward scroll shows the last item. The
 * adapter's loadingMore flag keeps a second load from starting until LoadTask clears it.
 */
package org.bridalor.cityfun.ui.activity.zhuanti;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page once a scroll down brings the last message on screen.
 */
class LoadMoreListener extends RecyclerView.OnScrollListener {
    private final RZhuanTiActivity host;

    LoadMoreListener(RZhuanTiActivity host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Requires a LinearLayoutManager; any other manager fails the cast. Example: with 10
        // messages the count is 11, so index 10 coming into view triggers the load.
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // a scroll down to the end; the header is item 0, so a list with messages has more than one item
        if (dy > 0 && host.adapter.getItemCount() > 1 && last == host.adapter.getItemCount() - 1 && !host.adapter.isLoadingMore()) {
            // the list may be laying out now: the footer is added after it
            recyclerView.post(() -> {
                // Checked again because several scroll events can each post before the first
                // runnable runs; only the first one sets the flag and loads.
                if (host.adapter.isLoadingMore()) return;
                host.adapter.setLoadingMore(true);
                host.loadData(1);
            });
        }
    }
}
