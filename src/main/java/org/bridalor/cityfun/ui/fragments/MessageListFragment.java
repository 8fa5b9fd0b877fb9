/*
 * Shows one category's messages, or the combined feed when type is 1, paging first from the local
 * database and falling back to the network, with pull-to-refresh that fetches newer messages from
 * the network. Local pages of 15 are read by offset and last message id; when a page comes back
 * empty and the device is online, an empty first page triggers a refresh and later pages load from
 * the network. Network results are written to the database on the worker thread before the adapter
 * is updated on the main thread. After each local page, view counts for its messages are fetched,
 * copied onto the messages, saved and pushed to the adapter. The loadingMore flag, shared by the
 * scroll listener and the load paths, blocks overlapping page loads.
 */
package org.bridalor.cityfun.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.trello.rxlifecycle.FragmentEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.MessageAdapter;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.ViewCount;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.LazyFragmentPresenterImpl;
import org.bridalor.cityfun.ui.activities.DetailActivity;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.views.MessageListView;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageListFragment extends LazyFragmentPresenterImpl<MessageListView> implements View.OnClickListener, CanScrollVerticallyDelegate, OnFlingOverListener {
    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String CATEGORY_ID_KEY = "current_category_id";
    private static final String TYPE_KEY = "current_type";
    private String categoryId;
    private MessageAdapter adapter;
    /**
     * 1 selects the combined feed (unfiltered query, adapter.setPush(true)); any other value
     * filters by categoryId.
     */
    private int type;
    /**
     * Guards against starting a second page load while one is running; it is cleared when a load
     * finishes.
     */
    private boolean loadingMore;

    /**
     * isDragging stays true from the drag start until the next idle state, so a fling that began
     * with a drag still counts as dragged.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean isDragging;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //列表滚动停稳的时候，如果已经滚到底部，加载更多的消息
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                // canScrollVertically(1) false means the bottom was reached. The flag is set
                // before loading so a later idle event cannot start a second page; updateViewState
                // clears it. The next page starts at the current item count and continues after
                // the last message id.
                if (!loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    loadLocalMessages(adapter.getItemCount(), 15, adapter.getLastItemMsgId());
                } else {
                    if (isDragging) {
                        // The footer sits right after the last item, so a last visible position
                        // equal to the item count (20 for 20 messages) means the footer is
                        // showing.
                        int lastVisiblePosition = mView.findLastVisibleItemPosition();
                        if (lastVisiblePosition == adapter.getItemCount() && !loadingMore) {
                            // 拖动后停在footer处，将露出的footer滚回去
                            recyclerView.smoothScrollBy(0, -(mView.getFooterHeight() - (mView.getFooterBottom() - recyclerView.getMeasuredHeight())));
                        }
                    }
                }
                isDragging = false;
            }
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                isDragging = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //footer完全可见时，将footer重设为loading状态
            if (mView.findLastCompletelyVisibleItemPosition() == adapter.getItemCount()) {
                mView.footerLoading();
            }
        }
    };
    private PtrHandler refreshHandler = new PtrHandler() {
        // 检测是否可以下拉刷新
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Pull-to-refresh is allowed only when the list cannot scroll further up, meaning it
            // is at its top.
            return !mView.canScrollVertically(-1);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            LogUtil.d("onRefreshBegin");
            // Asks for messages newer than the newest one the adapter holds.
            refreshMessages(categoryId, adapter.getNewestId(), type, 2);
        }
    };

    public static MessageListFragment newInstance(String cid, int type) {
        LogUtil.d("newInstance " + cid);
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_KEY, cid);
        args.putInt(TYPE_KEY, type);
        messageListFragment.setArguments(args);
        return messageListFragment;
    }

    @Override
    public void onDestroyView() {
        // Stops Glide requests tied to this fragment before the view is torn down.
        Glide.with(this).onDestroy();
        super.onDestroyView();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // initData relies on adapter, so the adapter must exist before initData runs.
        setupAdapter();
    }

    // 读取参数，加载第一页本地新闻
    @Override
    public void initData() {
        // Without arguments, categoryId stays null and type stays 0, so the category-filtered
        // query runs with a null id.
        if (getArguments() != null) {
            categoryId = getArguments().getString(CATEGORY_ID_KEY);
            type = getArguments().getInt(TYPE_KEY);
        }
        // Clearing first lets initData run again and start from an empty list at offset 0 with
        // last id "0".
        adapter.clear();
        adapter.setPush(type == 1);
        loadLocalMessages(0, 15, "0");
    }


    private void setupAdapter() {
        RequestManager glide = Glide.with(this);
        adapter = new MessageAdapter(glide);
        mView.fetchListAdapter(adapter);
        mView.fetchListener(scrollListener, refreshHandler);
        adapter.setOnItemClickLitener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                LogUtil.d("------------------------- go detailActivity");
                // The clicked view's tag must be a Message, otherwise the cast throws.
                Message tag = (Message) view.getTag();

                    Context context = getContext();
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("message", tag);
                    context.startActivity(intent);

            }
        });
    }

    /**
     * 在指定位置插入新闻
     */
    private void appendMessages(int lastItemPos, List<Message> messages) {
        // Position 0 puts messages on top, as a refresh does; the item count appends them after
        // the existing items, as paging does.
        adapter.addAll(lastItemPos, messages);
    }

    /**
     * 加载本地新闻
     *
     * @param startItem  已经加载了几条新闻
     * @param count      一次加载的条目数
     * @param lastMsgId  上次取的最后一条id
     */
    private void loadLocalMessages(int startItem, int count, String lastMsgId) {
        List<Message> messages;
        //如果是推荐列表
        if (type == 1) {
            messages = DBHelper.getMessageManager().selectMessages(startItem, count, lastMsgId);
        } else {
            messages = DBHelper.getMessageManager().selectMessagesByCategoryId(startItem, count, categoryId, lastMsgId);
        }

        LogUtil.d("local empty" + (messages == null || messages.size() == 0) + "    count " + DBHelper.getMessageManager().count());

        if (messages != null && messages.size() > 0) {
            appendMessages(startItem, messages);
            // A first page (startItem 0) switches the whole view; later pages only update the
            // footer.
            updateViewState(startItem == 0, true);
            if (startItem == 0) {
                mView.scroll(0);
                // After the first local page is shown, an automatic refresh fetches newer messages
                // from the network.
                mView.autoRefresh();
            }
            // View counts are fetched only for the messages of this page.
            fetchViewCounts(messages);
        } else {
            //本地没有记录,看看网络是否正常,正常读网络,不正常提示完事
            if (NetworkUtils.isConnectedByState(getContext())) {
                if (startItem == 0) {
                    // autoRefresh leads to refreshMessages through refreshHandler; its onCompleted
                    // or onError clears loadingMore because the list is empty.
                    mView.autoRefresh();
                } else {
                    String message_id = adapter.getLastItemMsgId();
                    // Last id "0" means no message is loaded yet, so the request goes out as
                    // firstPage 0; otherwise it continues after that id with 1.
                    int r = "0".equals(message_id) ? 0 : 1;
                    loadMoreMessages(categoryId, message_id, r, type, 2);
                }
            } else {
                DialogUtils.showHintDialog(getContext(), false, "网络异常,请稍后重试");
                // When offline, loading fails and the footer or the whole view shows the failure.
                updateViewState(startItem == 0, false);
            }

        }
    }

    /**
     * isLocalEmpty really means "this was the first page": that case switches the whole view,
     * other pages only change the footer; both clear loadingMore.
     */
    private void updateViewState(boolean isLocalEmpty, boolean success) {
        loadingMore = false;
        if (success) {
            if (isLocalEmpty) {
                mView.restore();
            } else {
                mView.footerLoadingFinish(true, -mView.getFooterHeight());
            }
        } else {
            if (isLocalEmpty) {
                mView.error();
            } else {
                mView.footerLoadingFinish(false, -mView.getFooterHeight());
            }
        }
    }


    private void refreshMessages(final String categoryIds, final String lastId, final int type, int device) {
        // Captured before the request: an empty list when the refresh started means the refresh
        // result also decides between restore and error for the whole view.
        final boolean isLocalEmpty = adapter.isEmpty();
        RestNet.getMessage(categoryIds, lastId, 0, type, device)
                .doOnNext(new Action1<List<Message>>() {
                    //数据库insert操作
                    @Override
                    public void call(List<Message> messages) {
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        // If the refresh is relative to a known id and returns 15 or more
                        // messages, the stored messages are deleted before the new batch is
                        // inserted.
                        if (!"0".equals(lastId) && messages.size() >= 15)
                            DBHelper.getMessageManager().deleteAll();
                        DBHelper.getMessageManager().insertOrReplace(messages);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onNext(List<Message> messages) {
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        LogUtil.d("refresh OnNext" + messages.size());
                        // Fewer than 15 new messages go on top of the list; 15 or more replace the
                        // shown list, even when lastId is "0" and the database was not cleared.
                        if (messages.size() < 15)
                            appendMessages(0, messages);
                        else
                            adapter.setList(messages);
                        mView.scroll(0);
                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("refresh onCompleted   ");
                        // The pull indicator always finishes; only a refresh that started on an
                        // empty list switches the whole view and clears loadingMore.
                        mView.refreshComplete();
                        if (isLocalEmpty) {
                            mView.restore();
                            loadingMore = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("refresh onError   " + e.toString());
                        mView.refreshComplete();
                        if (isLocalEmpty) {
                            mView.error();
                            loadingMore = false;
                        }
                    }
                });
    }


    /**
     * 加载更多新闻
     *
     * @param firstPage  标识是否是第一页
     * @param type       标识哪种类型  精选推荐or具体栏目新闻
     */
    private void loadMoreMessages(String categoryId, final String lastId, final int firstPage, int type, int device) {
        // Captured before the request, so the append position and the first-page check both use
        // the item count from when the load began.
        final int offset = adapter.getItemCount();
        RestNet.getMessage(categoryId, lastId, firstPage, type, device)
                .doOnNext(new Action1<List<Message>>() {
                    //数据库insert操作
                    @Override
                    public void call(List<Message> messages) {
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        DBHelper.getMessageManager().insertOrReplace(messages);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onNext(List<Message> messages) {
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        LogUtil.d("net OnNext" + messages.size());
                        appendMessages(offset, messages);
                        // Scrolls to the top only when the list was empty before this load.
                        if (offset == 0) {
                            mView.scroll(0);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("net onCompleted   " + firstPage);
                        // Offset 0 restores or fails the whole view; otherwise only the footer
                        // changes; both paths clear loadingMore.
                        updateViewState(offset == 0, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("net onError   " + e.toString());
                        updateViewState(offset == 0, false);
                    }

                });
    }


    /**
     * 加载新闻的阅读量
     */
    private void fetchViewCounts(final List<Message> messages) {
        Observable.just(messages)
                // 1.拼接消息id
                .map(new Func1<List<Message>, String>() {
                    @Override
                    public String call(List<Message> messages) {
                        return buildIdString(messages);
                    }

                    private String buildIdString(List<Message> list) {
                        StringBuilder sb = new StringBuilder();
                        for (Message message : list) {
                            sb.append(message.getMsgid()).append(",");
                        }
                        // Drops the trailing comma, turning ids 11 and 12 into "11,12"; an empty
                        // list gives an empty string.
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                })
                // 2.从网络读取阅读量
                .concatMap(new Func1<String, Observable<List<ViewCount>>>() {
                    @Override
                    public Observable<List<ViewCount>> call(String s) {
                        return fetchViewCountsFor(s);
                    }

                    private Observable<List<ViewCount>> fetchViewCountsFor(String messageIds) {
                        return RestNet.getMessageViewCount(messageIds);
                    }

                })
                // 3.将阅读量写入消息
                .map(
                        new Func1<List<ViewCount>, List<Message>>() {
                            @Override
                            public List<Message> call(List<ViewCount> viewCounts) {
                                return attachViewCounts(viewCounts);
                            }

                            private List<Message> attachViewCounts(List<ViewCount> viewCounts) {
                                int number;
                                // Counts are matched to messages by index, so the response must
                                // follow the order of the ids sent. A longer response throws and
                                // ends in onError; a shorter one leaves the remaining messages
                                // unchanged.
                                for (int i = 0; i < viewCounts.size(); i++) {
                                    number = viewCounts.get(i).getNumber();
                                    messages.get(i).setNumber(number);
                                }
                                return messages;
                            }

                        })
                // 4.插入数据库
                .doOnNext(new Action1<List<Message>>() {
                    @Override
                    public void call(List<Message> messages) {
                        logAndSave(messages);
                    }

                    private void logAndSave(List<Message> mes) {
                        for (Message message : mes) {
                            LogUtil.d("insert " + message.getMsgid() + "   " + message.getNumber());
                        }
                        // The counted messages are written back to the database on the worker
                        // thread before the adapter sees them.
                        DBHelper.getMessageManager().insertOrReplace(mes);
                    }

                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                //绑定Lifecycle，控制器销毁的时候停止工作
                .compose(this.<List<Message>>bindToLifecycle())
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onNext(List<Message> messages) {
                        updateViews(messages);

                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.d("viewCount onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("viewCount onError" + e.toString());
                    }

                    private void updateViews(List<Message> mes) {
                        LogUtil.d("viewCount onNext" + mes.size());
                        adapter.updateViewCount(mes);
                    }

                });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while no view is bound.
        return mView != null && mView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mView != null) {
            mView.onFlingOver(y, duration);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout_msg:
                // The error view retries with a first network page (last id "0", firstPage 0)
                // appended at the current item count.
                mView.loading();
                loadMoreMessages(categoryId, "0", 0, type, 2);
                break;
        }
    }
}
