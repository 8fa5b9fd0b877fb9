/*
 * Shows one category's feed of messages. setupList reads the "cid" extra and, when it is present,
 * builds the adapter, hands it and scrollListener to the view, and calls loadCategory. Once the
 * category arrives, its header is shown and the first page is fetched through loadMessages. After
 * that, the scroll listener asks for further pages keyed by the last message id. The loadingMore
 * flag is shared by the scroll listener and the message subscriber, so only one extra-page request
 * runs at a time. Order results come back on the RxBus "order" tag; the activity registers in
 * created and unregisters in onDestroy.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.MessageAdapter;
import org.bridalor.cityfun.application.App;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.event.OrderEvent;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.TopicView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicActivity extends SwipeBackActivityPresenterImpl<TopicView>
        implements View.OnClickListener {
    /**
     * Created only when the intent carries a non-empty cid.
     */
    private MessageAdapter messageAdapter;
    /**
     * Null until loadCategory's onNext runs, so orderTopic does nothing before the category has
     * loaded.
     */
    private Category category;
    /**
     * Set when an extra page is requested and cleared in both onCompleted and onError of
     * loadMessages, so a failed load does not block later ones.
     */
    private boolean loadingMore;
    private String categoryId;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set when a drag starts and cleared at the next idle state, so it also covers any fling
        // that follows the drag.
        private boolean dragging;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LogUtil.d("onScrolled" + dy);
            // The position equal to the item count is one past the adapter's last message, so the
            // footer loading state is shown only once that extra row is fully visible.
            if(mView.findLastCompletelyVisibleItemPosition()==messageAdapter.getItemCount()){
                mView.footerLoading();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The list cannot scroll further down while at rest, so the next page (mode 1, two
                // items) is requested, using the last message id as the cursor.
                if (!loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore=true;
                    loadMessages(categoryId, messageAdapter.getLastItemMsgId(), 1, 2);
                }else if(dragging){
                    if( mView.findLastVisibleItemPosition()==messageAdapter.getItemCount() && !loadingMore){
                        recyclerView.smoothScrollBy(0,-
                                (mView.getFooterHeight()-(mView.getFooterBottom()-recyclerView.getMeasuredHeight())));
                    }
                }
                dragging =false;
            }
            // Checked after the idle branch, so an idle state clears the flag and a new drag sets
            // it again.
            if(RecyclerView.SCROLL_STATE_DRAGGING==newState){
                dragging =true ;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so order events stop reaching an activity that is
        // being torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        setupList();
    }

    private void setupList() {
        categoryId = getIntent().getStringExtra("cid");
        // With no cid, nothing is set up and no request is made.
        if (!TextUtils.isEmpty(categoryId)) {
            messageAdapter = new MessageAdapter(Glide.with(this));
            messageAdapter.setOnItemClickLitener(new MessageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    Message message = (Message) view.getTag();
                    IntentUtil.openDetail(TopicActivity.this, message, 1);
                }
            });
            mView.fetchAdapter(messageAdapter, scrollListener);
            loadCategory(categoryId);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that come too quickly are ignored.
        if(FastClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.error_layout_msg:
                mView.loading();
                // A retry reloads the category, which in turn reloads the first page of messages.
                loadCategory(categoryId);
                break;
            case R.id.tv_topic_head_order:
            case R.id.iv_topic_footer_order:
                orderTopic();
                break;
            case R.id.topic_fab_back :
                finish() ;
                break ;
            default:
                break;
        }
    }

    private void orderTopic() {
        if(category!=null) {
            // Only a category that is not yet ordered is sent; the result is handled in orderEvent
            // rather than here.
            if(category.getIsorder() == 0){
                RestNet.order(this, 0, category,
                        DeviceUtils.getUUID(this), getLoginUserId()) ;
            }
        }
    }

    private void loadCategory(String cid) {
        String deviceId = DeviceUtils.getUUID(App.getInstance().getApplicationContext());
        User user = SPUtils.getCurrentUser(this);
        // A user who is not logged in is sent as uid "0"; getLoginUserId applies the same
        // fallback.
        String uid = user == null ? "0" : user.getUid();
        RestNet.categoty(uid, deviceId, cid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Category>bindToLifecycle())
                .subscribe(new Subscriber<Category>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("categoty onError" + e.toString());
                        mView.error();
                    }

                    @Override
                    public void onNext(Category category) {
                        handleCategory(category);
                    }

                    public void handleCategory(Category obj) {
                        LogUtil.d("categoty onNext" + obj.toString());
                        category = obj;
                        mView.fetchHead(category);
                        // The first page uses the cid returned in the response, cursor "0", mode 0
                        // and size 2.
                        loadMessages(category.getCid(), "0", 0, 2);
                    }
                });
    }

    private String getLoginUserId(){
        User user = SPUtils.getCurrentUser(this);
        return user == null ? "0" : user.getUid();
    }

    /**
     * Mode 0 means the first page: it restores the content on completion or shows the full error
     * view on failure. Any other mode only closes the footer, passing a success flag and the
     * negative footer height.
     */
    private void loadMessages(String cid, String lastId, final int mode, int size) {
        RestNet.getMessage(cid, lastId, mode, 2, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindToLifecycle())
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onCompleted() {
                        loadingMore = false;
                        if (mode == 0) {
                            mView.restore();
                        } else {
                            mView.footerLoadingFinish(true,-mView.getFooterHeight());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("TopicView  getMessage onError " + e.toString());
                        loadingMore = false;
                        if (mode == 0) {
                            mView.error();
                        }else {
                            mView.footerLoadingFinish(false,-mView.getFooterHeight());
                        }
                    }

                    @Override
                    public void onNext(List<Message> list) {
                        handleMessages(list);
                    }

                    public void handleMessages(List<Message> list) {
                        // A null or empty page adds nothing, but onCompleted still resets the
                        // loading state.
                        if (list != null && list.size() != 0) {
                            LogUtil.d("TopicView  getMessage onNext " + list.size());
                            messageAdapter.addAll(list);
                        }
                    }
                });

    }

    @Subscribe(tags = {@Tag("order")})
    public void orderEvent(OrderEvent orderEvent) {
        // Failed order events are ignored; on success the head and footer state follow the event's
        // category, and a toast appears only when it is now ordered.
        if (orderEvent.isSuccess()) {
            Category category = orderEvent.getCategory();
            mView.switchState(category.getIsorder());
            if(1==category.getIsorder()){
                ToastUtil.showShort(this,"已订阅");
            }
        }
    }
}
