/*
 * Topic screen view that lists messages under an image header and shows an order control in two
 * places: a text in the header and a floating text at the bottom. created() builds the header, the
 * footer and a scroll listener, and fetchHead and fetchAdapter fill them. orderState, set by
 * initOrder or switchState, decides whether the order texts may appear (0) or stay hidden (1). The
 * bottom text fades in 2000 ms animations, guarded by footOrderShowing and footOrderHiding. A
 * MultiStateView switches between state 0 used by restore, error state 1 and loading state 3.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Date;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.MessageAdapter;
import org.bridalor.cityfun.adapter.SmartRecyclerAdapter;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.DiscoverFooter;
import org.bridalor.cityfun.widgets.MultiStateView;

public class TopicView extends ViewImpl {
    @BindView(R.id.topic_recycler_view) RecyclerView mTopicRecyclerView;

    @BindView(R.id.topic_fab_back) Button mTopicFabBack;
    @BindView(R.id.iv_topic_footer_order) TextView mIvTopicFooterOrder;
    @BindView(R.id.category_multi) MultiStateView mCategoryMulti;

    /**
     * 0 lets the order texts show, 1 hides them. The scroll listener reads it on every scroll.
     */
    private int orderState;
    /**
     * Inflated in initHeaderViews and handed to the wrapping adapter in fetchAdapter.
     */
    private View headerView;
    private DiscoverFooter footerView;

    /**
     * These are not bound by ButterKnife. They are found in headerView in initHeaderViews, so they
     * are null before created().
     */
    TextView headOrderText;
    ImageView headImage;

    private LinearLayoutManager layoutManager;
    /**
     * Each flag is true only between the start and the end of its fade, so repeated scroll
     * callbacks do not restart an animation that is already running.
     */
    private boolean footOrderShowing;
    private boolean footOrderHiding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void created() {

        // The header views must exist before bindEvent and fetchHead use headOrderText and
        // headImage.
        initHeaderViews();
        layoutManager = new LinearLayoutManager(getContext());
        mTopicRecyclerView.setLayoutManager(layoutManager);
        mTopicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mTopicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTopicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll step. At position 0 the bottom order text is hidden.
                // Further down it is shown only when orderState is 0; with orderState 1 it is left
                // as it is.
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.d("firstVisibleItemPosition = " + firstVisibleItemPosition +
                        "             isOrder = " + orderState);
                if (firstVisibleItemPosition == 0) {
                    TopicView.this.hideFootOrder();
                } else if (orderState == 0) {
                    TopicView.this.showFootOrder();
                }
            }
        });
        // Starts transparent so the first showFootOrder fades it in from 0.
        mIvTopicFooterOrder.setAlpha(0);
    }

    private void initHeaderViews() {
        // Inflated without a parent; the adapter places it as the header later.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.topic_header_layout, null);
        headImage = (ImageView) headerView.findViewById(R.id.iv_topic_head);
        headOrderText = (TextView) headerView.findViewById(R.id.tv_topic_head_order);
        footerView = new DiscoverFooter(getContext());
    }

    /**
     * Hands the back button, both order texts and the error view's message to EventHelper.click
     * together with mPresenter. headOrderText is only set by initHeaderViews, so created() must
     * already have run.
     */
    @Override
    public void bindEvent() {
        // view state 1 is the error view
        EventHelper.click(mPresenter, mTopicFabBack, headOrderText,
                mIvTopicFooterOrder,
                mCategoryMulti.getView(1).findViewById(
                        R.id.error_layout_msg));
    }

    public void fetchHead(Category category) {
        // initOrder sets orderState and the header text's visibility without animation.
        initOrder(category.getIsorder());
        int width = DeviceUtils.getDeviceWidth(getContext());
        // The header image is sized to the screen width at 16:9; for example, a width of 1080
        // gives 1080 * 9 / 16 = 607 in integer division.
        Glide.with(getContext())
                .load(category.getPic())
                .override(width, width * 9 / 16)
                .centerCrop()
                .placeholder(R.drawable.read_placeholder)
                .error(R.drawable.read_load_error)
                .into(headImage);
    }

    public void fetchAdapter(MessageAdapter adapter, RecyclerView.OnScrollListener onScrollListener) {

        // Skipped when the views are not bound; the adapter and the listener are then not
        // attached.
        if (mTopicRecyclerView != null) {

            // The caller's listener is added next to the one from created(), and both receive
            // every scroll.
            mTopicRecyclerView.addOnScrollListener(onScrollListener);

            // Wraps the message adapter so that the header and footer views sit around its items.
            SmartRecyclerAdapter mAdapter = new SmartRecyclerAdapter(adapter);
            mAdapter.setHeaderView(headerView);
            mAdapter.setFooterView(footerView);

            mTopicRecyclerView.setAdapter(mAdapter);
        }
    }

    public void initOrder(int isOrder) {
        orderState = isOrder;

        // Direct visibility switch with no fade, for the initial state; switchState animates
        // instead.
        if (isOrder == 0) {
            headOrderText.setVisibility(View.VISIBLE);

        } else {
            headOrderText.setVisibility(View.GONE);
        }
    }

    public void switchState(final int isOrder) {

        orderState = isOrder;
        // 1 fades both order texts out; any other value fades them in.
        if (orderState == 1) {
            hideHeadOrder();
            hideFootOrder();
        } else {
            showHeadOrder();
            showFootOrder();
        }
    }

    public void loading() {
        LogUtil.d("showLoadingshowLoadingshowLoading");
        mCategoryMulti.setViewState(3);
    }

    public void error() {
        mCategoryMulti.setViewState(1);
    }

    /**
     * True when the container is in state 0, the state restore() selects.
     */
    public boolean isRestore() {
        return mCategoryMulti.getViewState() == 0;
    }

    public void restore() {
        mCategoryMulti.setViewState(0);
    }

    public int getFooterHeight() {
        // Returns 0 when there is no footer. The measured height is also 0 until the footer has
        // been measured.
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


    public void showHeadOrder() {
        // Skips the fade when the text is already visible. Visibility is set at the fade's start,
        // and clicks stay disabled until the fade ends.
        if (headOrderText.getVisibility() != View.VISIBLE) {
            ViewPropertyAnimator.animate(headOrderText)
                    .alpha(1)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(2000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            headOrderText.setEnabled(false);
                            headOrderText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            headOrderText.setEnabled(true);
                        }
                    });
        }
    }

    public void hideHeadOrder() {
        // Visibility becomes GONE only at the end of the fade, so during those 2000 ms the text is
        // still visible but disabled.
        if (headOrderText.getVisibility() != View.GONE) {
            ViewPropertyAnimator.animate(headOrderText)
                    .alpha(0)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(2000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            headOrderText.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            headOrderText.setVisibility(View.GONE);
                        }
                    });
        }
    }

    public void showFootOrder() {
        // The showing flag covers the running fade-in, and visibility turns VISIBLE at its start,
        // so later calls stop here once the fade has begun.
        if (!footOrderShowing && mIvTopicFooterOrder.getVisibility() != View.VISIBLE) {
            ViewPropertyAnimator.animate(mIvTopicFooterOrder)
                    .alpha(1)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(2000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mIvTopicFooterOrder.setEnabled(false);
                            mIvTopicFooterOrder.setVisibility(View.VISIBLE);
                            footOrderShowing = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIvTopicFooterOrder.setEnabled(true);
                            footOrderShowing = false;
                        }
                    });
        }
    }

    public void hideFootOrder() {
        // The hiding flag stops repeated scroll callbacks from restarting the fade-out; visibility
        // turns GONE only at its end.
        if (!footOrderHiding && mIvTopicFooterOrder.getVisibility() != View.GONE) {
            LogUtil.d("hideFooter" + mIvTopicFooterOrder.getAlpha() + "        " + new Date().getTime());
            ViewPropertyAnimator.animate(mIvTopicFooterOrder)
                    .alpha(0)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(2000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            LogUtil.d("onAnimationStart" + new Date().getTime());
                            mIvTopicFooterOrder.setEnabled(false);
                            footOrderHiding = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIvTopicFooterOrder.setVisibility(View.GONE);
                            footOrderHiding = false;
                            LogUtil.d("onAnimationEnd" + new Date().getTime());
                        }
                    });
        }
    }

    /**
     * Switches the footer to its loading state; does nothing without a footer.
     */
    public void footerLoading() {
        if (footerView != null) {
            footerView.onUILoadingBegin();
        }
    }

    public void footerLoadingFinish(boolean isSuccess, int diff) {
        // 结束 刷新footer
        if (footerView != null) {
            footerView.onUIReset();
        }

        // On failure the list scrolls vertically by diff pixels, a value the caller supplies.
        if (!isSuccess) {
            mTopicRecyclerView.smoothScrollBy(0, diff);
        }
    }
}
