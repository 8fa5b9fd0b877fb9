/*
 * Daily-article screen with two panels that swap by animation: a StackView of cards and a
 * two-column staggered history list with a footer. The stack view stays disabled until
 * fetchCardAdapter gives it an adapter. Pulling it past its bottom (onBottomAction) slides the
 * history panel in, and pulling the history list down in the PtrFrameLayout runs gotoTopFivePage,
 * which slides the stack back. Each transition disables the stack view; only the return animation
 * re-enables it when it ends. Load-more state goes to the footer made in fetchHistoryData, which
 * must run before onLoading, onLoadMoreError or onLoadNoMore.
 */
package org.bridalor.cityfun.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ExRcvAdapterWrapper;
import org.bridalor.cityfun.adapter.HistoryBlogDayAdapter;
import org.bridalor.cityfun.adapter.MyCardViewAdapter;
import org.bridalor.cityfun.adapter.OnRcvScrollListener;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.CityfunHeader;
import org.bridalor.cityfun.widgets.HistoryBlogDayRecycleViewFooter;
import org.bridalor.cityfun.widgets.StackView;

public class BlogDayView extends ViewImpl implements StackView.OnPulledListener{
    public static final int REQUEST_COUNT = 10;
    @BindView(R.id.fragment_blog_day_newest_txt)
    TextView fragmentBlogDayNewestTxt; //最新提示文字
    @BindView(R.id.fragment_blog_day_stack_view)
    StackView fragmentBlogDayStackView;
    @BindView(R.id.fragment_blog_day_stack_layout)
    RelativeLayout fragmentBlogDayStackLayout; //stackView布局
    @BindView(R.id.fragment_blog_day_title_name)
    TextView fragmentBlogDayTitleName;
    @BindView(R.id.fragment_blog_day_history_layout)
    RelativeLayout fragmentBlogDayHistoryLayout; //历史每日一文布局
    @BindView(R.id.fragment_blog_day_history_title_layout)
    LinearLayout fragmentBlogDayHistoryTitleLayout; //历史每日一文标题布局
    @BindView(R.id.fragment_blog_day_recycler_view)
    RecyclerView fragmentBlogDayRecyclerView; //历史每日一文列表列表
    @BindView(R.id.fragment_blog_day_ptr_frame)
    PtrFrameLayout fragmentBlogDayPtrFrame; //下拉回到第一页,不加载数据

    private StaggeredGridLayoutManager gridLayoutManager;
    private HistoryBlogDayRecycleViewFooter historyFooter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blog_day;
    }

    @Override
    public void created() {
        setupStackView();
        setupRecyclerAndRefresh();
    }

    private void setupRecyclerAndRefresh() {
        // Two columns stacked vertically.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        fragmentBlogDayRecyclerView.setLayoutManager(gridLayoutManager);
        //可避免item重新layout
        fragmentBlogDayRecyclerView.setHasFixedSize(true);
        //禁掉上下滚动的蓝色效果
        fragmentBlogDayRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The header is both drawn and registered as a UI handler, so it can follow the pull
        // progress.
        CityfunHeader header = new CityfunHeader(getContext());
        fragmentBlogDayPtrFrame.setHeaderView(header);
        fragmentBlogDayPtrFrame.addPtrUIHandler(header);
        fragmentBlogDayPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library check, which allows the pull only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                gotoTopFivePage();
                // Called at once, so the header retracts while the panel animations from
                // gotoTopFivePage are still running.
                fragmentBlogDayPtrFrame.refreshComplete();
            }
        });
    }

    private void setupStackView() {
        //使屏幕分辨率对其10dp
        fragmentBlogDayStackView.setShadowDy(12 - DeviceUtils.dp2px(getContext(), 10));
        fragmentBlogDayStackView.setOnPulledListener(this);
        // Kept disabled until fetchCardAdapter supplies cards.
        fragmentBlogDayStackView.setEnabled(false);
    }

    public void fetchCardAdapter(MyCardViewAdapter mCardViewAdapter) {
        // Re-enables a stack disabled by setupStackView or by a panel transition before the
        // adapter is set.
        if (!fragmentBlogDayStackView.isEnabled()) {
            fragmentBlogDayStackView.setEnabled(true);
        }
        fragmentBlogDayStackView.setAdapter(mCardViewAdapter);
    }

    public void fetchHistoryData(HistoryBlogDayAdapter blogDayAdapter, OnRcvScrollListener scrollListener) {
        // The wrapper gets the grid manager along with the adapter. The footer made here is the
        // one the load-more methods below update. Calling this again replaces adapter and footer,
        // but the scroll listener is added on top of any earlier one.
        ExRcvAdapterWrapper wrapper = new ExRcvAdapterWrapper<>(blogDayAdapter, gridLayoutManager);
        historyFooter = new HistoryBlogDayRecycleViewFooter(getContext());
        wrapper.setFooterView(historyFooter);
        fragmentBlogDayRecyclerView.setAdapter(wrapper);
        fragmentBlogDayRecyclerView.addOnScrollListener(scrollListener);
    }

    public void updateTitle(String title) {
        fragmentBlogDayTitleName.setText(title);
    }

    public void gotoTopFivePage() {
        //复位
        ViewHelper.setTranslationY(fragmentBlogDayStackView.getChildAt(0), -fragmentBlogDayStackView.getmFirstVisibleBottomMargin() + 12 - DeviceUtils.dp2px(getRootView().getContext(), 10));
        fragmentBlogDayStackView.setEnabled(false);
        // Posted, so both animations start on a later pass of the UI thread, after the reset and
        // disable above.
        fragmentBlogDayHistoryLayout.post(new Runnable() {
            @Override
            public void run() {
                final Animation showAnim = AnimationUtils.loadAnimation(getRootView().getContext(), R.anim.fragment_slide_top_in);
                showAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Made visible at the start, so the stack is seen as it slides in from the
                        // top.
                        fragmentBlogDayStackLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The stack takes pulls again only once it has fully slid in.
                        fragmentBlogDayStackView.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fragmentBlogDayStackLayout.startAnimation(showAnim);
                final Animation hideAnim = AnimationUtils.loadAnimation(getRootView().getContext(), R.anim.fragment_slide_bottom_out);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // History leaves the layout only after its slide-out ends, so it stays
                        // visible while it moves.
                        fragmentBlogDayHistoryLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fragmentBlogDayHistoryLayout.startAnimation(hideAnim);
            }
        });
    }

    private void showHistoryLayout() {
        // Nothing in this method turns the stack back on; it stays disabled until gotoTopFivePage
        // or fetchCardAdapter enable it.
        fragmentBlogDayStackView.setEnabled(false);
        fragmentBlogDayStackLayout.post(new Runnable() {
            @Override
            public void run() {
                final Animation showAnim = AnimationUtils.loadAnimation(getRootView().getContext(), R.anim.fragment_slide_bottom_in);
                showAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fragmentBlogDayHistoryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                final Animation hideAnim = AnimationUtils.loadAnimation(getRootView().getContext(), R.anim.fragment_slide_top_out);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The history slide-in is chained to the start of the stack's slide-out,
                        // so both panels move together.
                        fragmentBlogDayHistoryLayout.startAnimation(showAnim);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The stack is hidden only after it has slid fully out at the top.
                        fragmentBlogDayStackLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fragmentBlogDayStackLayout.startAnimation(hideAnim);
            }
        });
    }

    public void gotoBlogDayDetail(BlogDay bd) {
        Intent intent = new Intent(getRootView().getContext(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // The article goes in as a Parcelable under the key "data" for DetailActivity to read.
        bundle.putParcelable("data", bd);
        intent.putExtras(bundle);
        LogUtil.d("gotoBlogDayDetail");
        getRootView().getContext().startActivity(intent);
    }

    @Override
    public void onBottomAction() {
        showHistoryLayout();
    }

    @Override
    public void onTopAction() {
        // Shows the newest-article hint when the stack is pulled from the top; the check skips a
        // redundant visibility change.
        if (fragmentBlogDayNewestTxt.getVisibility() != View.VISIBLE) {
            fragmentBlogDayNewestTxt.setVisibility(View.VISIBLE);
        }
    }

    public void onLoading() {
        historyFooter.onLoading();
    }

    public void onLoadMoreError(View.OnClickListener listener) {
        historyFooter.onLoadError(listener);
    }

    public void onLoadNoMore() {
        historyFooter.onLoadNoMore();
    }

    public View getLayoutView() {
        return fragmentBlogDayStackLayout;
    }

}
