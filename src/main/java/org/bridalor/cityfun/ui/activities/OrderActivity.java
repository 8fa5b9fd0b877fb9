/*
 * Shows a subscription screen: a list of categories, each with an order/unorder toggle, with a
 * looping banner pager above it and a footer below. On creation it registers on the RxBus and
 * loads categories from the server, and it asks for banners only after that stream completes. Pull
 * to refresh fetches the discover list, writes it to the database and reloads the list from there.
 * The banner header is added or removed depending on whether banners arrive, and hasHeader() then
 * decides whether onResume and onPause start or stop the pager's auto-scroll.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ChannelAdapter1;
import org.bridalor.cityfun.adapter.LoopViewPagerAdapter;
import org.bridalor.cityfun.adapter.SmartRecyclerAdapter;
import org.bridalor.cityfun.bean.Banner;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.CategoryInfo;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.event.OrderEvent;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.views.OrderView;
import org.bridalor.cityfun.wraper.OnItemClickListener;
import org.bridalor.cityfun.wraper.OnMultItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订阅界面
 */
public class OrderActivity extends SwipeBackActivityPresenterImpl<OrderView>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        OnItemClickListener<Banner>, OnMultItemClickListener<Category> {
    /**
     * Drives the banner header and is also the pager's page-change listener; start() and stop()
     * are only called while the header is attached.
     */
    private LoopViewPagerAdapter bannerPagerAdapter;
    private ChannelAdapter1 channelAdapter;
    private SmartRecyclerAdapter recyclerAdapter;
    /**
     * Inflated once in initViews and kept, so fetchBanners can attach it again after a banner
     * failure removed it.
     */
    private View headerView;
    /**
     * Sorted snapshot of the subscribed categories (isorder == 1), rebuilt by keepOrdered on every
     * category fetch; isOrderChanged compares the adapter's current order against it.
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * Unregistering before super ends the registration made in created, so order events stop
     * reaching this activity.
     */
    @Override protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Registers the "order" and "unorder" handler orderEvent.
        RxBus.get().register(this);
        mView.setOnRefreshListener(this);
        // The adapters must exist before fetchCategories runs, because its callbacks fill
        // channelAdapter and fetchBanners reads recyclerAdapter.
        initViews();
        fetchCategories();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        channelAdapter = new ChannelAdapter1();
        channelAdapter.setItemClickListener(this);
        // The channel adapter is wrapped so that a header and a footer can surround its rows.
        recyclerAdapter = new SmartRecyclerAdapter(channelAdapter);
        mView.fetchAdapter(recyclerAdapter);

        headerView = LayoutInflater.from(this).inflate(R.layout.activity_subscribe_view_pager, null);
        ViewPager pagerSubscribe = (ViewPager) headerView.findViewById(R.id.subscribe_viewPager);
        ViewGroup indicators = (ViewGroup) headerView.findViewById(R.id.subscribe_indicators);

        // The header is attached up front; a failed banner request removes it and a later
        // successful one attaches it again.
        recyclerAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.channel_footer, null);
        recyclerAdapter.setFooterView(footerView);

        // The adapter is given the pager and the indicator group, and is then set both as the
        // pager's adapter and as its page-change listener.
        bannerPagerAdapter = new LoopViewPagerAdapter(Glide.with(this), pagerSubscribe, indicators);
        bannerPagerAdapter.setBannerOnItemClickListener(this);
        pagerSubscribe.setAdapter(bannerPagerAdapter);
        pagerSubscribe.addOnPageChangeListener(bannerPagerAdapter);
    }

    /**
     * Discover is always re-run; banners are requested again only when the header is gone after an
     * earlier banner failure, otherwise the loaded banners stay.
     */
    @Override public void onRefresh() {
        refreshDiscover();
        if (!recyclerAdapter.hasHeader()) {
            fetchBanners();
        }
    }

    /**
     * Auto-scroll runs only while the activity is visible and the banner header is attached.
     */
    @Override protected void onResume() {
        super.onResume();
        if (recyclerAdapter.hasHeader()) {
            bannerPagerAdapter.start();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (recyclerAdapter.hasHeader()) {
            bannerPagerAdapter.stop();
        }
    }

    /**
     * load categories from db, or from server if db is empty
     */
    private void loadCachedCategories() {
        List<Category> cachedCategories = queryCachedCategories();
        if (null != cachedCategories && cachedCategories.size() != 0) {
            channelAdapter.addAll(cachedCategories);
            mView.restore();
            refreshDiscover();
            fetchBanners();
        } else {
            fetchCategories();
        }
    }

    /**
     * 获取已有的分类
     */
    private void fetchCategories() {
        mView.showLoading();
        // The request runs on the io scheduler and results arrive on the main thread, where
        // keepOrdered sees each list before onNext does; the subscription ends on DESTROY.
        RestNet.getCategory(getCurrentUid(), DeviceUtils.getUUID(this), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(orderList -> keepOrdered(orderList))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Subscriber<List<Category>>() {
            @Override public void onNext(List<Category> orderList) {
                LogUtil.d("getCategory onNext" + orderList.size());
                // The snapshot in categories has already been rebuilt from this same list by
                // doOnNext.
                channelAdapter.addAll(orderList);
            }

            @Override public void onCompleted() {
                LogUtil.d("getCategory onCompleted");
                // Banners are requested only after the category list completes; on error neither
                // banners nor restore happen, and the error view stays until its message is
                // tapped.
                fetchBanners();
                mView.restore();
            }

            @Override public void onError(Throwable e) {
                LogUtil.d("getCategory error" + e.toString());
                mView.showError();
            }
        });
    }

    //保存已订阅的分类(排序后)
    private void keepOrdered(List<Category> orderList) {
        // Keeps only entries with isorder 1, so a list with isorder values 1, 0, 1 keeps the first
        // and third, then sorts them using Category's own ordering.
        List<Category> _orderList = new ArrayList<>();
        for (Category category : orderList) {
            if (category.getIsorder() == 1) {
                _orderList.add(category);
            }
        }
        // Clearing before addAll makes a repeated fetch replace the snapshot instead of appending
        // duplicates.
        categories.clear();
        Collections.sort(_orderList);
        categories.addAll(_orderList);
    }

    /**
     * 检查订阅是否发生过顺序调整,例如:初始化订阅为[时政,国际,本地],此时你调整顺序成[时政,本地,国际],那么此方法会返回true
     */
    private boolean isOrderChanged() {
        // Compares cids position by position, and any difference in size counts as changed. With
        // snapshot [a,b,c], adapter order [a,c,b] returns true at index 1 and [a,b] returns true
        // on size alone.
        List<Category> orderList = channelAdapter.getOrdered();
        int size = orderList.size();
        if (size == categories.size()) {
            for (int i = 0; i < size; i++) {
                Category orderChannel = orderList.get(i);
                Category categoryChannel = categories.get(i);
                if (!orderChannel.getCid().equals(categoryChannel.getCid())) return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 刷新已更新的
     */
    private void refreshDiscover() {
        // The order matters: doOnNext writes the discovery to the database, then map reads every
        // category back. Both run on the io thread because subscribeOn covers the whole chain, and
        // only the reloaded list reaches the main thread.
        RestNet.discover(getCurrentUid(), DeviceUtils.getUUID(this))
                .doOnNext(discovery -> saveDiscovered(discovery))
                .map(discovery -> reloadCategories(discovery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<Category>>() {
                    @Override public void onNext(List<Category> newCategories) {
                        LogUtil.d("discover onNext" + newCategories.size());
                        channelAdapter.addAll(newCategories);
                    }

                    @Override public void onCompleted() {
                        LogUtil.d("discover onCompleted");
                        // Completion and error both end the refresh indicator, so a failed refresh
                        // does not leave it spinning.
                        mView.refreshFinished();
                    }

                    @Override public void onError(Throwable e) {
                        LogUtil.d("discover onError" + e.toString());
                        mView.refreshFinished();
                    }
                });
    }

    //保存发现的订阅列表
    private void saveDiscovered(List<CategoryInfo> discovery) {
        // A null or empty discovery writes nothing; map still reloads the existing rows.
        if (null == discovery || discovery.size() == 0) return;
        List<Category> categories = new ArrayList<>();
        for (CategoryInfo info : discovery) {
            String cid = info.getCid();
            // For each entry the stored category with the same cid is updated. Only isorder,
            // orders and articles are copied and other fields keep their stored values; all rows
            // are then written in one insertOrReplace.
            Category category = DBHelper.getCategoryManager().query(cid);
            category.setIsorder(info.getIsorder());
            category.setOrders(info.getOrders());
            category.setArticles(info.getArticles());
            categories.add(category);
        }
        DBHelper.getCategoryManager().insertOrReplace(categories);
    }

    //重新加载category
    private List<Category> reloadCategories(List<CategoryInfo> discovery) {
        // The discovery argument is not read; the result is the full table as it stands after
        // saveDiscovered.
        return queryCachedCategories();
    }

    /**
     * 加载发现Banner
     */
    private void fetchBanners() {
        // checkBanners turns a null or empty reply into an error, so one onError path handles both
        // a failed request and an empty one.
        RestNet.discoverBanner().map(banners -> checkBanners(banners))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Subscriber<List<Banner>>() {
            @Override public void onCompleted() {
            }

            // Removing the header also makes the next onRefresh request banners again.
            @Override public void onError(Throwable e) {
                LogUtil.d("discoverBanner onError  " + e.toString());
                if (recyclerAdapter.hasHeader()) {
                    recyclerAdapter.removeHeaderView();
                    bannerPagerAdapter.stop();
                }
            }

            @Override public void onNext(List<Banner> banners) {
                LogUtil.d("discoverBanner onNext " + banners.size());
                // Attaches the header kept from initViews again and restarts auto-scroll if an
                // earlier failure had removed it.
                if (!recyclerAdapter.hasHeader()) {
                    recyclerAdapter.setHeaderView(headerView);
                    bannerPagerAdapter.start();
                }
                bannerPagerAdapter.addAll(banners);
            }
        });
    }

    //没有Banner时抛出异常
    private List<Banner> checkBanners(List<Banner> banners) {
        if (null == banners || banners.size() == 0) {
            throw new RuntimeException("bannner size ==0");
        }
        return banners;
    }

    private String getCurrentUid() {
        User user = SPUtils.getCurrentUser(OrderActivity.this);
        // "0" is sent as the uid when no user is saved.
        return user != null ? user.getUid() : "0";
    }

    @NonNull private List<Category> queryCachedCategories() {
        return DBHelper.getCategoryManager().queryAll();
    }

    //@formatter:off
    @Override public void onClick(View v) {
        // Ignores taps that come too quickly after the previous one.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.error_layout_msg: //点击错误展示
                // Tapping the error message retries the category load, which fetches banners again
                // when it completes.
                fetchCategories();
                break;
        }
    }

    /**
     * Handles the outcome of RestNet.order/unorder. The position given in onItemClick comes back
     * with the event and is passed together with the current header state; the item is updated
     * even on failure, and then the hint dialog appears.
     */
    @Subscribe(tags = {@Tag("order"), @Tag("unorder")}) public void orderEvent(OrderEvent event) {
        channelAdapter.notifyItem(event.getPosition(), recyclerAdapter.hasHeader(), event.getCategory());
        if (!event.isSuccess()) {
            showOrderError();
        }
    }

    @Override public void onItemClick(Banner banner) {
        // The banner is converted to a Message before opening the detail screen; the value 1 is
        // passed through unchanged.
        IntentUtil.openDetail(this, toMessage(banner), 1);
    }

    @Override public void onItemClick(View view, int position, Category category) {
        switch (view.getId()) {
            case R.id.rl_topic:
                openTopic(category.getCid());
                break;
            case R.id.fl_topic_order:
                // isorder 0 sends an order request and any other value sends an unorder; the
                // result arrives later through orderEvent.
                if (category.getIsorder()==0) {
                    RestNet.order(this, position, category, DeviceUtils.getUUID(this), getCurrentUid());
                } else {
                    RestNet.unorder(this, position, category, DeviceUtils.getUUID(this), getCurrentUid());
                }
                break;
        }
    }
    //@formatter:on

    //显示操作失败
    private void showOrderError() {
        DialogUtils.showHintDialog(this, false, "操作失败,网络异常");
    }

    //转换 discoverBanner 到 message
    private Message toMessage(@android.support.annotation.Nullable Banner banner) {
        // A null banner gives a null message.
        if (null == banner) return null;
        Message message = new Message();
        message.setMsgid(banner.getMsgid());
        message.setChannelid(banner.getChannelid());
        message.setTitle(banner.getTitle());
        // svalue becomes the summary, desc the description and firstimg the images.
        message.setSummary(banner.getSvalue());
        message.setDescription(banner.getDesc());
        message.setImages(banner.getFirstimg());
        return message;
    }

    private void openTopic(String cid) {
        Intent intent = new Intent(this, TopicActivity.class);
        // The category id is passed under the "cid" extra.
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

}
