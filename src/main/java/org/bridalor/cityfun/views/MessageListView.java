/*
 * Presents a pull-to-refresh message list for its presenter. created() sets up a linear
 * RecyclerView, a custom refresh header and a footer, and pads the error and loading states of the
 * multi-state container. The presenter then passes in the adapter, which is wrapped with the
 * footer, plus scroll and refresh handlers. From then on it switches states and drives refresh and
 * footer loading through the public methods, and reads footer sizes and visible positions to
 * decide when to load more.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.MessageAdapter;
import org.bridalor.cityfun.adapter.SmartRecyclerAdapter;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.DiscoverFooter;
import org.bridalor.cityfun.widgets.DiscoverHeader;
import org.bridalor.cityfun.widgets.MultiStateView;

public class MessageListView extends ViewImpl {

    @BindView(R.id.msg_multi)
    MultiStateView mMsgMulti;

    @BindView(R.id.message_recycler_view)
    RecyclerView        mMessageRecyclerView;
    @BindView(R.id.message_ptr_frame)
    PtrFrameLayout      mMessagePtrFrame;
    private   LinearLayoutManager layoutManager;
    /**
     * Made once and reused, so the same instance posted in autoRefresh can be removed in
     * onDestroyView.
     */
    private Runnable mAutoRefreshTask;

    private DiscoverFooter footerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onDestroyView() {
        // Cancels a refresh still waiting to run so it doesn't fire after the view is gone.
        mMessagePtrFrame.removeCallbacks(mAutoRefreshTask);
        super.onDestroyView();
    }

    @Override
    public void created() {
        initRecyclerView();

        // The footer is created here, after the RecyclerView setup, so fetchListAdapter must wait
        // until created() has run or it attaches a null footer.
        initPtrHeader();

        // 1: error view, 3: loading view
        ((FrameLayout)mMsgMulti.getView(1)).setPadding(0,0,0, DeviceUtils.dp2px(getContext(), 136));
        ((FrameLayout)mMsgMulti.getView(3)).setPadding(0,0,0, DeviceUtils.dp2px(getContext(), 136));
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // A tap on the error layout inside state 1 goes to the presenter.
        EventHelper.click(mPresenter, mMsgMulti.getView(1).findViewById(R.id.error_layout_msg));
    }

    private void initPtrHeader() {
        DiscoverHeader ptrHeader = new DiscoverHeader(getContext());
        footerView = new DiscoverFooter(getContext());
        mMessagePtrFrame.setHeaderView(ptrHeader);
        mMessagePtrFrame.addPtrUIHandler(ptrHeader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        mMessageRecyclerView.setLayoutManager(layoutManager);
        mMessageRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Wraps the presenter's adapter so the footer appears after the items; skipped while the list
     * view is unbound.
     */
    public void fetchListAdapter(MessageAdapter adapter) {
        if (mMessageRecyclerView != null) {
            SmartRecyclerAdapter realAdapter = new SmartRecyclerAdapter(adapter);
            realAdapter.setFooterView(footerView);
            mMessageRecyclerView.setAdapter(realAdapter);
        }
    }

    public void fetchListener(RecyclerView.OnScrollListener scrollListener, PtrHandler ptrHandler) {
        if (mMessageRecyclerView != null) {
            mMessageRecyclerView.addOnScrollListener(scrollListener);
        }
        if (mMessagePtrFrame != null) {
            mMessagePtrFrame.setPtrHandler(ptrHandler);
        }
    }

    public int getFooterHeight() {
        // Returns 0 before the footer exists; the measured height stays 0 until it has been laid
        // out.
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    public int getFooterBottom() {
        return footerView == null ? 0 : footerView.getBottom();
    }

    public int findLastCompletelyVisibleItemPosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public int findLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public void setRefreshEnable(boolean enable) {
        mMessagePtrFrame.setPullToRefresh(enable);
    }

    public boolean canScrollVertically(int direction) {
        return mMessageRecyclerView != null && mMessageRecyclerView.canScrollVertically(direction);
    }

    /**
     * velocityY is used directly as a pixel distance to scroll.
     */
    public void onFlingOver(int velocityY, long duration) {
        if (mMessageRecyclerView != null) {
            mMessageRecyclerView.smoothScrollBy(0, velocityY);
        }
    }

    public void loading() {
        LogUtil.d("showLoadingshowLoadingshowLoading");
        mMsgMulti.setViewState(3);
    }

    public void error() {
        mMsgMulti.setViewState(1);
    }

    /**
     * True only when the container is in state 0, the state restore() sets.
     */
    public boolean isRestore() {
        return mMsgMulti.getViewState() == 0;
    }

    public void restore() {
        mMsgMulti.setViewState(0);
    }

    public void scroll(int pos) {
        mMessageRecyclerView.scrollToPosition(pos);
    }

    public void refreshComplete() {
        mMessagePtrFrame.refreshComplete();
    }

    public void autoRefresh() {
        if (mAutoRefreshTask == null) {
            mAutoRefreshTask = new Runnable() {
                @Override
                public void run() {
                    mMessagePtrFrame.autoRefresh(true);
                }
            };
        }

        // The refresh starts 100 ms later; each call posts again, so two quick calls trigger two
        // refreshes.
        mMessagePtrFrame.postDelayed(mAutoRefreshTask, 100);
    }

    public void footerLoading() {
        if (footerView != null) {
            footerView.onUILoadingBegin();
        }
    }

    /**
     * The footer is always reset; the list scrolls by distance only when isFinishing is false.
     */
    public void footerLoadingFinish(boolean isFinishing, int distance) {
        if (footerView != null) {
            footerView.onUIReset();
        }
        if (!isFinishing) {
            mMessageRecyclerView.smoothScrollBy(0, distance);
        }
    }
}
