/*
 * Shows the activity list as a vertical RecyclerView inside a pull-to-refresh layout, with a
 * no-network overlay. created() sets the overlay from the current connection state, then sets up
 * refresh and list. The list's own scroll listener turns pull-to-refresh on only while
 * isScrollTop() holds, so a pull further down the list cannot start a refresh. Callers supply the
 * adapter and listeners through fetchListAdapter and fetchListener, and end a refresh with
 * stopRefresh.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ActiveAdapter;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.wraper.DividerLine;
import org.bridalor.cityfun.wraper.RecycleViewDivider;

public class ActiveView extends ViewImpl {

    @BindView(R.id.active_recycler_view)
    RecyclerView activeRecyclerView; //活动加载栏
    @BindView(R.id.active_swipe_refresh_widget)
    SwipeRefreshLayout activeSwipeRefreshWidget; //下拉刷新
    @BindView(R.id.net_error_layout)
    FrameLayout netErrorLayout; //无网络显示控件

    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active;
    }

    @Override
    public void created() {
        // The overlay shows when NetworkUtils reports no connection, hence the negation.
        updateNetUI(!NetworkUtils.isConnectedByState(getContext()));
        setupSwipeRefresh();
        setupRecyclerView();
    }

    private void setupSwipeRefresh() {
        activeSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2,
                R.color.refresh_color3, R.color.refresh_color4);
        activeSwipeRefreshWidget.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        activeSwipeRefreshWidget.setSize(SwipeRefreshLayout.DEFAULT);
        // Starts disabled; only the scroll listener below turns it on, once the list is at its
        // top.
        activeSwipeRefreshWidget.setEnabled(false);
    }

    private void setupRecyclerView() {
        // layoutManager is assigned only here, so isScrollTop and findLastVisibleItemPosition need
        // created() to have run first.
        layoutManager = new LinearLayoutManager(getContext());
        activeRecyclerView.setLayoutManager(layoutManager);
        new DividerLine(1);
        // Row spacing: vertical orientation, a size of 5dp converted by DeviceUtils.dp2px, drawn
        // in white.
        activeRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
                DeviceUtils.dp2px(getContext(), 5), ContextCompat.getColor(getContext(), R.color.colorWhite)));
        activeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        activeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        activeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll event, so refresh follows the list position: enabled at
                // the very top, disabled anywhere else.
                if (isScrollTop()) {
                    activeSwipeRefreshWidget.setEnabled(true);
                } else {
                    activeSwipeRefreshWidget.setEnabled(false);
                }
            }
        });
    }

    public void fetchListAdapter(ActiveAdapter activeAdapter) {
        if (activeRecyclerView != null)
            activeRecyclerView.setAdapter(activeAdapter);
    }

    /**
     * The given scroll listener runs beside the internal one, while the refresh listener replaces
     * any earlier one; the null checks skip views that are not bound.
     */
    public void fetchListener(RecyclerView.OnScrollListener listener, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        if (activeRecyclerView != null) {
            activeRecyclerView.addOnScrollListener(listener);
        }
        if (activeSwipeRefreshWidget != null) {
            activeSwipeRefreshWidget.setOnRefreshListener(refreshListener);
        }
    }

    public boolean isScrollTop() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // 列表为空时找不到第一个可见项
        View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // True only when item 0 is the first visible item and its top edge sits at 0; e.g. item 0
        // scrolled 8px up has getTop() of -8, so the result is false.
        return (firstView != null && firstView.getTop() == 0 && firstVisibleItemPosition == 0);
    }

    public int findLastVisibleItemPosition() {
        // Counts only fully shown rows, so a partly shown bottom row is not returned.
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public View getFrameView() {
        return activeSwipeRefreshWidget;
    }

    public void stopRefresh() {
        activeSwipeRefreshWidget.setRefreshing(false);
    }

    public void updateNetUI(final boolean isError) {
        if (isError) {
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
        }
    }

}
