/*
 * Wraps another adapter with ExRcvAdapterWrapper's header and footer rows and, once attached to a
 * RecyclerView using a GridLayoutManager, makes those rows span the full width.
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * ExRcvAdapterWrapper that takes its LayoutManager from the RecyclerView it is set on: on a grid the
 * header and footer fill a whole row, every wrapped item one cell.
 */
public class SmartRecyclerAdapter extends ExRcvAdapterWrapper<RecyclerView.Adapter> {

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        super(adapter, null);
    }

    public boolean hasHeader() {
        return getHeaderCount() > 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            // Installed only when the grid is already the layout manager at attach time, replacing
            // any earlier lookup; e.g. span count 3: header 3 cells, each item 1.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return viewType == TYPE_HEADER || viewType == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
