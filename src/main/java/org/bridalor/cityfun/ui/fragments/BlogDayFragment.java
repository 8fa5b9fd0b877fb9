/*
 * Shows BlogDay entries by date: a request starting at today fills a card view with its first days
 * and the history list with the rest, and later requests append more days when the list reaches
 * the bottom. requestBlogDays fetches a date range when online, writes each result to DBHelper's
 * blog-day store before handling it, and falls back to that store when offline or when the today
 * request fails. fetchData chooses between the card view, the history list, the load-more error
 * footer and the full error view. The loading flag guards bottom-triggered requests, and a
 * "net_changed" event rebuilds the list from today.
 */
package org.bridalor.cityfun.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.Date;
import java.util.List;

import org.bridalor.cityfun.adapter.HistoryBlogDayAdapter;
import org.bridalor.cityfun.adapter.MyCardViewAdapter;
import org.bridalor.cityfun.adapter.OnRcvScrollListener;
import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.helper.LoadViewHelper;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.presenter.FragmentPresenterImpl;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.views.BlogDayView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BlogDayFragment extends FragmentPresenterImpl<BlogDayView> {

    private HistoryBlogDayAdapter adapter;
    /**
     * Current date string set in created; it starts the first request and tells that request apart
     * from load-more requests through today.equals(day).
     */
    private String today;
    /**
     * First day of the latest today list or local load; compared with today in orderEvent.
     */
    private String latestDay = "0";
    private LoadViewHelper loadViewHelper;
    /**
     * Set by onBottom and cleared when a request's result, error or offline fallback is handled,
     * which keeps bottom events from stacking requests.
     */
    private boolean loading = false;

    public static BlogDayFragment newInstance() {
        BlogDayFragment fragment = new BlogDayFragment();
        LogUtil.d("newInstance");
        return fragment;
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        LogUtil.d("created");
        initAdapter();
        loadViewHelper = new LoadViewHelper(mView.getLayoutView(), retryListener);
        new Date().getTime();
        today = DateUtil.getYMD(new Date().getTime());
        // The first request and retries ask for 25 days from today, while load-more asks for 20.
        requestBlogDays(today, 25);
    }

    private void initAdapter() {
        adapter = new HistoryBlogDayAdapter();
        mView.fetchHistoryData(adapter, scrollListener);
    }

    private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The load-more error footer reuses onBottom, so a tap is subject to the same hasMore
            // and loading checks.
            scrollListener.onBottom();
        }
    };

    private OnRcvScrollListener scrollListener = new OnRcvScrollListener() {

        @Override
        public void onScrollUp() {

        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onBottom() {
            if (adapter.hasMore() && !loading) {
                loading = true;
                mView.onLoading();
                requestBlogDays(DateUtil.getNextDay(adapter.getLastItemDay()), 20);
            }
        }

        @Override
        public void onScrolled(int firstVisibleItemPosition, int distanceX, int distanceY) {
            BlogDay blogDay = adapter.getItem(firstVisibleItemPosition);
            if (blogDay != null) {
                // The title shows the month of the first visible day.
                mView.updateTitle(DateUtil.getMM(blogDay.getDay()) + "月");
            }
        }
    };

    private LoadViewHelper.OnRetryListener retryListener = new LoadViewHelper.OnRetryListener() {
        @Override
        public void onRetry() {
            // Retry restarts from today with 25 days, not from the point where load-more stopped.
            requestBlogDays(today, 25);
        }
    };

    public void requestBlogDays(final String day, int num) {
        // With no network and an empty cache there is nothing to show, so the error view appears
        // and no request is made.
        if (!NetworkUtils.isConnectedByState(getContext()) && DBHelper.getBlogDayManager().isEmpty()) {
            loadViewHelper.showError();
        } else {
            // The loading view is shown only for an online load with an empty cache; cached
            // content otherwise stays on screen.
            if (NetworkUtils.isConnectedByState(getContext()) && DBHelper.getBlogDayManager().isEmpty()) {
                loadViewHelper.showLoading();
            }

            // The same range string keys both the network request and the cache lookup in
            // loadLocal.
            final String dayRange = DateUtil.getNextDaysStr(day, num);
            LogUtil.d("requestBlogDays " + dayRange);

            if (NetworkUtils.isConnectedByState(getContext())) {
                // Because doOnNext comes after observeOn, the cache write runs on the main thread
                // before the subscriber handles the same list.
                RestNetDataSource.getBlogDayData(dayRange)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<List<BlogDay>>() {
                            @Override
                            public void call(List<BlogDay> blogDays) {
                                saveBlogDays(blogDays);
                            }

                            public void saveBlogDays(List<BlogDay> blogDays) {
                                DBHelper.getBlogDayManager().insertOrReplace(blogDays);
                            }
                        })
                        .compose(BlogDayFragment.this.<List<BlogDay>>bindToLifecycle())
                        .subscribe(new Action1<List<BlogDay>>() {
                            @Override
                            public void call(List<BlogDay> blogDays) {
                                handleBlogDays(blogDays);
                            }

                            public void handleBlogDays(List<BlogDay> blogDays) {
                                // A request that starts at today fills the card view, while
                                // load-more results are only appended.
                                fetchData(today.equals(day), blogDays);
                                loading = false;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                // An empty cache shows the full error view, a failed today request
                                // falls back to the cached range, and a failed load-more shows the
                                // retry footer.
                                if (DBHelper.getBlogDayManager().isEmpty()) {
                                    loadViewHelper.showError();
                                    loading = false;
                                    LogUtil.d("local empty" + e.toString());
                                } else if (today.equals(day)) {
                                    loadLocal(day, dayRange);
                                    loading = false;
                                    LogUtil.d("local " + e.toString());
                                } else {
                                    mView.onLoadMoreError(loadMoreClickListener);
                                    loading = false;
                                    LogUtil.d("getBlogDayData" + e.toString());
                                }
                            }
                        });
            } else {
                // The offline path reads the cached days and then clears loading.
                loadLocal(day, dayRange);
                loading = false;
            }
        }
    }

    private void loadLocal(String day, String dayRange) {
        // Cached days are selected by the same range string that the network request would use.
        List<BlogDay> blogDays = DBHelper.getBlogDayManager().selectBlogDays(dayRange);
        if (blogDays != null && blogDays.size() > 0) {
            this.latestDay = blogDays.get(0).getDay();
        }
        fetchData(today.equals(day), blogDays);
        if (blogDays != null) {
            LogUtil.d("loadLocal" + blogDays.size());
        }
    }

    private void fetchData(boolean isToday, List<BlogDay> list) {
        if (list == null || list.size() == 0) {
            // An empty result is a full error only when the cache holds nothing; otherwise the
            // footer offers to load more again.
            if (DBHelper.getBlogDayManager().isEmpty()) {
                loadViewHelper.showError();
            } else {
                mView.onLoadMoreError(loadMoreClickListener);
            }
        } else {
            LogUtil.d("       fetchData   " + list.size());
            if (isToday) {
                // first five days go to the card view, the rest to the history list
                latestDay = list.get(0).getDay();
                // A today list shorter than 5 entries goes entirely to the card view.
                int cardCount = Math.min(5, list.size());
                // For a today list of 8 days, entries 0 to 4 become cards and 5 to 7 go to the
                // history list; a list of 3 gives three cards and an empty append.
                mView.fetchCardAdapter(new MyCardViewAdapter(getContext(), list.subList(0, cardCount)));
                addData(list.subList(cardCount, list.size()));
            } else {
                addData(list);
            }
            loadViewHelper.restore();
        }
    }

    private void addData(List<BlogDay> list) {
        adapter.addAll(list);
        // Checked after each append, so the footer switches to no-more as soon as the adapter
        // reports no further days.
        if (!adapter.hasMore()) {
            mView.onLoadNoMore();
        }
    }

    @Subscribe(tags = {@Tag("net_changed")})
    public void orderEvent(Boolean isNetError) {
        LogUtil.d("    orderEvent   " + isNetError);
        // On network recovery the list is cleared and rebuilt from today whenever today compares
        // greater than latestDay as a string.
        if (!isNetError && today.compareTo(latestDay) > 0) {
            adapter.clear();
            requestBlogDays(today, 25);
        }
    }
}
