/*
 * Binds the discover screen's views and lets the caller install the pager and tab adapters, read
 * or set the scrollable layout's offset, and switch the root between states. fetchPagerAdapter
 * wires the ScrollableLayout to the adapter, so its vertical scroll and fling decisions follow
 * whichever page the ViewPager currently shows.
 */
package org.bridalor.cityfun.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.PagerAdapter;
import org.bridalor.cityfun.adapter.TabAdapter;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.MultiStateView;
import org.bridalor.cityfun.widgets.RecyclerTabLayout;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Discover screen: title bar, category tab strip and the category pages in a scrollable layout that
 * asks the shown page whether it can scroll. States of the root: 0 content, 1 error.
 */
public class DiscoverView extends ViewImpl {
    @BindView(R.id.discover_title_layout) RelativeLayout mDiscoverTitleLayout;
    @BindView(R.id.recycler_tab_layout) RecyclerTabLayout mRecyclerTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewpager;
    @BindView(R.id.scrollable_layout) ScrollableLayout mScrollableLayout;
    @BindView(R.id.iv_add) ImageView mFlAdd;
    @BindView(R.id.v_mb) View mVMb;
    @BindView(R.id.discover_root) MultiStateView mDiscoverRoot;
    @BindView(R.id.v_line) View mVLine;
    @BindView(R.id.iv_discover_login) ImageView mIvDiscoverLogin;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // The retry item is found inside state 1 of the root, so that state's view must exist when
        // bindEvent runs.
        EventHelper.click(mPresenter, mIvDiscoverLogin, mFlAdd,
                mDiscoverRoot.getView(1).findViewById(R.id.error_layout_msg));
    }

    public ViewPager getViewpager() {
        return mViewpager;
    }

    /**
     * The scrollable layout asks the pager's current page, none before the first page is shown.
     */
    public void fetchPagerAdapter(final PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
        // Returns false while the adapter has no primary item yet. Once it has one, the page at
        // the pager's current index decides.
        mScrollableLayout.setCanScrollVerticallyDelegate(direction -> adapter.getCurrentPrimaryItem() != null
                && adapter.canScrollVertically(mViewpager.getCurrentItem(), direction));
        mScrollableLayout.setOnFlingOverListener((y, duration) -> {
            // A fling that ends before any page is primary is dropped instead of forwarded.
            if (adapter.getCurrentPrimaryItem() != null) {
                adapter.onFlingOver(mViewpager.getCurrentItem(), y, duration);
            }
        });
    }

    public void fetchTabAdapter(TabAdapter adapter) {
        mRecyclerTabLayout.setUpWithAdapter(adapter);
    }

    public int getScrollY() {
        return mScrollableLayout.getScrollY();
    }

    public void scroll(int y) {
        // Only the vertical offset is set; x is always 0.
        mScrollableLayout.scrollTo(0, y);
    }

    public boolean isRestore() {
        // True when the root shows content rather than the error state.
        return mDiscoverRoot.getViewState() == 0;
    }

    public void restore() {
        mDiscoverRoot.setViewState(0);
    }

    public void showError() {
        mDiscoverRoot.setViewState(1);
    }
}
