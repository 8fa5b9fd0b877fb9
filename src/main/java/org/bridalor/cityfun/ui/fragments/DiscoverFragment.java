/*
 * Builds the discover screen's tab bar and pager from subscribed categories. It first fills both
 * adapters from the local database, then requests the subscribed list from the network, stores and
 * sorts it on a worker thread and refills both adapters on the main thread. Each list shown gets a
 * built category at index 0 whose cid joins the ids of all categories the category manager lists.
 * Bus events for subscribe and unsubscribe add or remove one tab, and login or logout triggers a
 * fresh network load. The fragment is registered on the bus from created until onDestroy, so the
 * handlers only run between those calls.
 */
package org.bridalor.cityfun.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Collections;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.PagerAdapter;
import org.bridalor.cityfun.adapter.TabAdapter;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.event.OrderEvent;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.FragmentPresenterImpl;
import org.bridalor.cityfun.ui.activities.OrderActivity;
import org.bridalor.cityfun.ui.activities.ProfileActivity;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.views.DiscoverView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DiscoverFragment extends FragmentPresenterImpl<DiscoverView> implements View.OnClickListener {
    /**
     * Key under which the view's vertical scroll offset is saved in onSaveInstanceState.
     */
    private static final String SCROLL_Y_KEY = "arg.LastScrollY";

    /**
     * Both adapters always receive the same lists and the same add or remove calls, which keeps
     * tab positions and page positions aligned.
     */
    private TabAdapter tabAdapter;
    private PagerAdapter pagerAdapter;

    public static DiscoverFragment newInstance() {
        LogUtil.d("newInstance");
        return new DiscoverFragment();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Paired with the unregister in onDestroy; registering makes the @Subscribe methods below
        // receive bus events.
        RxBus.get().register(this);
        LogUtil.d("created");
        initData();
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil reports as too soon after an earlier one are dropped, so a
        // double tap cannot open two activities or start two network loads.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_discover_login:
                    startProfileActivity();
                    break;
                case R.id.error_layout_msg:
                    refreshOrderedCategories();
                    break;
                case R.id.iv_add:
                    startOrderActivity();
                    break;
            }
        }
    }

    private void startProfileActivity() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        // The stored current user is passed as is and may be null when nobody is logged in.
        intent.putExtra("current_login_user", SPUtils.getCurrentUser(getContext()));
        getContext().startActivity(intent);

    }

    private void startOrderActivity() {
        getContext().startActivity(new Intent(getContext(), OrderActivity.class));
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SCROLL_Y_KEY, mView.getScrollY());
        super.onSaveInstanceState(outState);
    }

    private void initData() {
        LogUtil.d("initData");
        // Both adapters must be attached to the view before loadLocalCategories fills them.
        tabAdapter = new TabAdapter(mView.getViewpager());
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        mView.fetchPagerAdapter(pagerAdapter);
        mView.fetchTabAdapter(tabAdapter);
        //读取本地已订阅栏目
        loadLocalCategories();
        //从网络更新栏目
        refreshOrderedCategories();
    }

    private void loadLocalCategories() {
        List<Category> categories = DBHelper.getCategoryManager().selectOrderedCategorys();
        // Inserting at index 0 needs a list that supports insertion; it puts the combined feed in
        // the first tab and page.
        categories.add(0, buildPushCategory());
        tabAdapter.addAll(categories);
        pagerAdapter.addAll(categories);
    }

    private void refreshOrderedCategories() {
        User currentUser = SPUtils.getCurrentUser(getContext());
        // Requests without a logged-in user are sent with uid "0".
        String uid = currentUser != null ? currentUser.getUid() : "0";
        RestNet.getOrderedCategory(DeviceUtils.getUUID(getContext()), uid, 2)
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> categories) {
                        LogUtil.d("map" + categories.size());
                        // This map runs on the newThread scheduler, so the database write and the
                        // sort stay off the main thread; Collections.sort needs Category to be
                        // Comparable.
                        DBHelper.getCategoryManager().orderCategorys(categories);
                        Collections.sort(categories);
                        // Added after sorting, so the built category stays first whatever the sort
                        // order is.
                        categories.add(0, buildPushCategory());
                        return categories;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Category>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onNext(List<Category> categories) {
                        LogUtil.d("onNext" + categories.size());
                        tabAdapter.addAll(categories);
                        pagerAdapter.addAll(categories);
                        mView.scroll(0);
                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("order onCompleted");
                        // Restores the view only once, whether or not the refresh came after an
                        // error.
                        if (!mView.isRestore()) {
                            mView.restore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("onError  ORDER--" + e.toString());
                        // A count of at most 1 means no page beyond the built one exists, so the
                        // error view is shown only when there is nothing else to display;
                        // otherwise the locally loaded tabs stay.
                        if (pagerAdapter.getCount() <= 1) {
                            mView.showError();
                        }
                    }
                });
    }

    private Category buildPushCategory() {
        Category category = new Category();
        category.setName("精选推荐");
        category.setPos(Integer.MAX_VALUE);
        List<Category> list = DBHelper.getCategoryManager().listAll();
        LogUtil.d("getPush" + list.size());
        // The cid holds the joined ids instead of a single category id.
        category.setCid(buildCategoryIdsString(list));
        return category;
    }

    // 根据category块列表构建，逗号分隔的UpdateTids字符串
    private String buildCategoryIdsString(List<Category> categories) {
        // For cids "3" and "7" the result is "3,7,", keeping the trailing comma; a null or empty
        // list gives ",".
        String result;
        if (categories != null && categories.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Category category : categories) {
                sb.append(category.getCid()).append(",");
            }
            result = sb.toString();
            LogUtil.d("updateTids-->" + result);
        } else {
            result = ",";    // 没有订阅栏目id时，确保它不是空串
        }
        return result;
    }

    /**
     * 用户订阅/取消订阅成功后，增删对应栏目，刷新界面
     */
    @SuppressWarnings("unused")
    @Subscribe(
            tags = {
                    @Tag("order"),
                    @Tag("unorder")
            }
    )
    public void orderEvent(OrderEvent orderEvent) {
        // Failed events change nothing and do not scroll.
        if (orderEvent.isSuccess()) {
            Category category = orderEvent.getCategory();
            // intValue() throws if isorder is null. A value of 1 inserts the category at the
            // position the tab adapter computes, and -1 there means no insertion; a value of 0
            // removes it; any other value only scrolls.
            if (1 == category.getIsorder().intValue()) {
                int propertyPosition = tabAdapter.getPropertyPosition(category);
                LogUtil.d("getPropertyPosition" + propertyPosition);
                if (-1 != propertyPosition) {
                    tabAdapter.addItem(propertyPosition, category);
                    pagerAdapter.addItem(propertyPosition, category);
                }
            }
            if (category.getIsorder().intValue() == 0) {
                tabAdapter.removeItem(category);
                pagerAdapter.removeItem(category);
            }
            // Runs after any successful event, even when nothing was added or removed.
            mView.scroll(0);
        }
    }

    /**
     * 用户登录或退出登录后，重新从网络读取已订阅栏目，刷新界面
     */
    @Subscribe(
            tags = {
                    @Tag("login"),
                    @Tag("login_out")
            }
    )
    @SuppressWarnings("unused")
    public void userLogin(User usr) {
        // The user argument is not read; the reload reads the current user itself.
        refreshOrderedCategories();
    }

    /**
     * Subscribed to "net_changed", but the body is empty, so the event has no effect here.
     */
    @Subscribe(tags = {@Tag("net_changed")})
    public void netEvent(Boolean isNetError) {
    }
}
