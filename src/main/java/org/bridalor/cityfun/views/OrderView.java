/*
 * Order list screen. created() sets the title, colors the pull-to-refresh spinner and gives the
 * RecyclerView a two-column grid; the presenter later supplies the adapter through fetchAdapter()
 * and the refresh handler through setOnRefreshListener(). A MultiStateView wraps the content:
 * showLoading(), showError() and restore() switch it to states 3, 1 and 0, and isRestore() reports
 * whether state 0 is shown. Clicks on the back arrow and on the error message go to the presenter.
 */
package org.bridalor.cityfun.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.SmartRecyclerAdapter;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.MultiStateView;

public class OrderView extends ViewImpl {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.order_recycle_view)
    RecyclerView orderRecycleView;
    @BindView(R.id.order_swipe_refresh_widget)
    SwipeRefreshLayout orderSwipeRefreshWidget;
    @BindView(R.id.order_root)
    MultiStateView mOrderRoot;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;

    /**
     * Assigned in created(), so getLayoutManager() returns null before then.
     */
    private GridLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void created() {
        tvTitleName.setText(getContext().getString(R.string.order));
        orderSwipeRefreshWidget.setColorSchemeResources(R.color.refresh_color0);

        // A span count of 2 puts two items per row; for example, items 0 and 1 share the first row
        // and item 2 starts the second.
        this.layoutManager = new GridLayoutManager(this.getContext(), 2);
        orderRecycleView.setLayoutManager(layoutManager);
        orderRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        orderRecycleView.setItemAnimator(new DefaultItemAnimator());

    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        orderSwipeRefreshWidget.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // state 1 is the error view
        EventHelper.click(mPresenter, ivTitleArrow, mOrderRoot.getView(1).findViewById(R.id.error_layout_msg));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshFinished() {
        // Hides the pull-to-refresh spinner, which otherwise keeps showing after a pull.
        orderSwipeRefreshWidget.setRefreshing(false);
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // The state indices used here (3 loading, 1 error, 0 content) must stay in step with how
        // MultiStateView numbers its views.
        mOrderRoot.setViewState(3);
    }

    /**
     * 显示错误
     */
    public void showError() {
        mOrderRoot.setViewState(1);
    }


    public boolean isRestore() {
        // True only while state 0, the normal content, is shown; loading (3) and error (1) both
        // give false.
        return mOrderRoot.getViewState() == 0;
    }

    /**
     * 还原状态页面
     */
    public void restore() {
        mOrderRoot.setViewState(0);
    }

    public void fetchAdapter(SmartRecyclerAdapter smartRecyclerAdapter) {
        // Only the adapter changes here; the grid layout manager set in created() stays in place.
        orderRecycleView.setAdapter(smartRecyclerAdapter);
    }

}
