/*
 * Wraps another RecyclerView adapter and adds at most one header view before its rows and one
 * footer view after them. Every position is shifted by the header count in both directions.
 * RecyclerView calls reach the wrapper first: it answers header and footer positions itself and
 * forwards the rest to the wrapped adapter with the offset removed. Change events travel the other
 * way, through an observer registered on the wrapped adapter that re-issues them with the offset
 * added. With grid and staggered-grid layout managers the header and footer span the full width,
 * and setting or removing either view is followed by a notification.
 */
package org.bridalor.cityfun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class ExRcvAdapterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ddd";
    /**
     * Reserved view types for the extra rows. The wrapped adapter's own view types must not equal
     * these values, because the span lookup and onBindViewHolder compare getItemViewType results
     * against them and would skip binding such a row.
     */
    public static final int TYPE_HEADER = 99930;
    public static final int TYPE_FOOTER = 99931;
    protected View mHeaderView = null;
    protected View mFooterView = null;
    private T wrappedAdapter;
    private final RecyclerView.LayoutManager layoutManager;

    /**
     * The observer is registered first so that inner changes are forwarded from the start. With a
     * GridLayoutManager, the existing span lookup is replaced by one that gives the header and
     * footer the whole span count and asks the original lookup about inner rows at their unshifted
     * position; for example, with a header, wrapper position 3 asks the original about position 2.
     * The lookup is captured once here, so a lookup set on the manager later replaces this one.
     */
    public ExRcvAdapterWrapper(@NonNull T adapter, RecyclerView.LayoutManager layoutManager) {
        wrappedAdapter = adapter;
        wrappedAdapter.registerAdapterDataObserver(createDataObserver());
        this.layoutManager = layoutManager;
        if (this.layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) this.layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            final int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER) {
                        return spanCount;
                    }
                    return originalLookup.getSpanSize(position - getHeaderCount());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The total is the inner count plus one for each extra view that is present; for example,
        // a header, a footer and 5 inner rows give 7.
        int headerCount = (mHeaderView != null) ? 1 : 0;
        int footerCount = (mFooterView != null) ? 1 : 0;
        return headerCount + footerCount + wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked before the footer, so with an empty inner adapter and both views
        // set, position 0 is the header and position 1 is the footer. Any other position maps to
        // the inner position minus the header count.
        if (mHeaderView != null && position == 0)
            return TYPE_HEADER;
        if (mFooterView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        return wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps the one stored view. The null checks let a header or footer type that
        // arrives after its view was removed fall through to the wrapped adapter.
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            return new HeaderFooterViewHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER && mFooterView != null) {
            return new HeaderFooterViewHolder(mFooterView);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows need no binding because their views are supplied ready-made.
        // Inner rows are bound at their position shifted back by the header count.
        int viewType = getItemViewType(position);
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            wrappedAdapter.onBindViewHolder(viewHolder, position - getHeaderCount());
        }
    }

    public void setHeaderView(@NonNull View headerView) {
        // Replaces any previous header; applyFullSpan then sets full-span layout params and
        // refreshes the list.
        mHeaderView = headerView;
        applyFullSpan(mHeaderView);
    }

    public void setFooterView(@NonNull View footerView) {
        mFooterView = footerView;
        applyFullSpan(mFooterView);
    }

    /**
     * Only a StaggeredGridLayoutManager needs per-view params for full span, since grids use the
     * lookup installed in the constructor. The view's existing layout params are overwritten with
     * match-parent width and wrap-content height. The whole list is then refreshed, because every
     * inner row may have shifted.
     */
    private void applyFullSpan(View view) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
        }
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        // Once the field is cleared, getItemCount already excludes the footer, so it equals the
        // footer's former position; for example, 1 header and 5 rows give position 6.
        mFooterView = null;
        notifyItemRemoved(getItemCount());
    }


    public T getWrappedAdapter() {
        return wrappedAdapter;
    }

    public int getHeaderCount() {
        return mHeaderView != null ? 1 : 0;
    }

    public int getFooterCount() {
        return mFooterView != null ? 1 : 0;
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Each callback receives inner positions and re-issues them on the wrapper with the header
     * count added.
     */
    @NonNull
    private RecyclerView.AdapterDataObserver createDataObserver() {
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Besides the insertion, this rebinds rows from the last inserted one onward. For
                // example, with a header, no footer and 3 rows inserted at 2 into an inner list
                // that now holds 10 (wrapper count 11), the changed range starts at 1+2+3-1=5 and
                // covers 11-3-2-0=6 rows.
                int headerCount = getHeaderCount();
                notifyItemRangeInserted(headerCount + positionStart, itemCount);
                notifyItemRangeChanged(headerCount + positionStart + itemCount - 1,
                        getItemCount() - itemCount - positionStart - getFooterCount());

            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // After the removal, this rebinds the rows that moved up into the gap through to
                // the end of the inner rows. For example, with a header, a footer and 8 inner rows
                // left after removing at 4, the range starts at 5 and covers 10-1-4-1=4 rows.
                int headerCount = getHeaderCount();
                notifyItemRangeRemoved(headerCount + positionStart, itemCount);
                notifyItemRangeChanged(headerCount + positionStart,
                        getItemCount() - headerCount - positionStart - getFooterCount());

            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // RecyclerView reports moves one item at a time.
                notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
            }
        };
    }

    /**
     * A plain holder around a ready-made header or footer view; it keeps no state of its own.
     */
    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View view) {
            super(view);
        }
    }
}
