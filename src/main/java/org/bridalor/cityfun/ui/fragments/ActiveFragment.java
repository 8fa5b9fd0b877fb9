/*
 * Shows a paged list of Active items, fetching each page from RestNetDataSource on a new thread
 * and handling the results on the main thread. created registers with RxBus, builds the views, and
 * either loads page 1 or shows the error view when offline. Scrolling near the end loads the next
 * page, while pull-to-refresh and retry reload page 1. The page and loading fields are shared
 * between the scroll listener and the subscriber callbacks. A "net_changed" bus event updates the
 * UI and retries when the network is back and the list is still empty.
 */
package org.bridalor.cityfun.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import org.bridalor.cityfun.adapter.ActiveAdapter;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.helper.LoadViewHelper;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.presenter.FragmentPresenterImpl;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.views.ActiveView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActiveFragment extends FragmentPresenterImpl<ActiveView> {

    private static final int pageSize = 10;
    private ActiveAdapter adapter;
    private LoadViewHelper loadViewHelper;
    /**
     * Starts at 1 and is set to the page after the last non-empty one added.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered load is pending and cleared in onCompleted or onError; refresh
     * and retry do not set it, so it only keeps scrolling from starting a second load.
     */
    private boolean loading = false;

    public static ActiveFragment newInstance() {
        return new ActiveFragment();
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Lets netrEvent receive "net_changed" events; onDestroy removes the registration.
        RxBus.get().register(this);
        initView();
        if (!NetworkUtils.isConnectedByState(getContext())) {
            loadViewHelper.showError();
        } else {
            loadViewHelper.showLoading();
            loadActives(page, pageSize);
        }
    }

    private void initView() {
        // Must run before any load, because the load callbacks use both loadViewHelper and
        // adapter.
        loadViewHelper = new LoadViewHelper(mView.getFrameView(), retryListener);
        adapter = new ActiveAdapter();
        mView.fetchListAdapter(adapter);
        mView.fetchListener(scrollListener, refreshListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItem = adapter.getItemCount();
            if (!loading) {
                int last = mView.findLastVisibleItemPosition();
                // load the next page when scrolling down near the end of the list
                if (last >= (totalItem - 2) && dy > 0) {
                    loading = true;
                    loadActives(page, pageSize);
                }
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh always asks for page 1; addActives then keeps the list as it is if the first
            // id equals adapter.getLatestId().
            loadActives(1, pageSize);
        }
    };

    /**
     * The page parameter shadows the field: callbacks read this request's page, and addActives
     * writes the field through ActiveFragment.this.
     */
    private void loadActives(final int page, int pageSize) {
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so later callbacks
        // do not touch released views.
        RestNetDataSource.getActiveList(page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Active>>bindToLifecycle())
                .subscribe(new Subscriber<List<Active>>() {
                    @Override
                    public void onNext(List<Active> activities) {
                        addActives(activities);
                    }

                    @Override
                    public void onCompleted() {
                        if (page == 1)
                            mView.stopRefresh();
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            mView.stopRefresh();
                        }
                        loading = false;

                        // The full error view appears only when nothing is shown; a failed later
                        // page leaves the existing items in place.
                        if (adapter.isEmpty()) {
                            loadViewHelper.showError();
                        }
                    }

                    public void addActives(List<Active> list) {
                        // An empty result leaves the page field unchanged, so the next scroll asks
                        // for the same page again.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        if (page == 1) {
                            // first page unchanged since last refresh
                            if (list.get(0).getAtid() == adapter.getLatestId()) {
                                return;
                            }
                            // A different first id on page 1 means new data, so the old items are
                            // removed before the new ones are added.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.d("ADD ALL" + list.size());
                        adapter.addAllActive(list);
                        // A page-3 result sets the field to 4, and a refresh result resets it to
                        // 2.
                        ActiveFragment.this.page = page + 1;
                        loadViewHelper.restore();
                    }
                });
    }

    private LoadViewHelper.OnRetryListener retryListener = new LoadViewHelper.OnRetryListener() {
        @Override
        public void onRetry() {
            // Retrying offline does nothing; netrEvent calls this again when the network returns
            // and the list is still empty.
            if (NetworkUtils.isConnectedByState(getContext())) {
                loadActives(1, pageSize);
            }
        }
    };


    @Subscribe(tags = {@Tag("net_changed")})
    public void netrEvent(Boolean isNetError) {
        LogUtil.d("    orderEvent   " + isNetError);
        mView.updateNetUI(isNetError);
        // isNetError false means the network is back; only an empty list triggers a reload, so
        // shown items are kept.
        if (!isNetError && adapter.isEmpty()) {
            retryListener.onRetry();
        }
    }
}
