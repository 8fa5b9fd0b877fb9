/*
 * Pages a list on downward scroll: each onScrolled reads the total item count and the last visible
 * position from the layout manager. Near the end, it sets loading and calls onLoadMore. Further
 * calls stay blocked until setLoading(false).
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class AutoLoadOnScrollListener extends RecyclerView.OnScrollListener{

    private LinearLayoutManager layoutManager;

    private int pendingCount = 0;

    private boolean loading = false;

    /**
     * Package-private and rewritten on every scroll event.
     */
    int itemCount, lastVisiblePosition;

    public AutoLoadOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int offset);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // recyclerView的总的item数量
        itemCount = layoutManager.getItemCount();

        //拿到RecyclerView中最后显示的一个item的位置
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // 向下滚动到接近列表末尾且未在加载时，加载更多
        if(!loading && (lastVisiblePosition > itemCount -3) && dy > 0) {

            // Loading stays true until the subclass calls setLoading(false), which it may do inside
            // onLoadMore; forgetting that stops every later load.
            loading=true;

            // The offset is the current item count, so the next page starts after the loaded
            // items.
            onLoadMore(itemCount);
        }


    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
