/*
 * Lists the logged-in user's favourite items and opens a tapped one in the detail screen. created
 * registers on RxBus and, through initView, hands a FavoriteAdapter to the view and starts
 * loadFavorites, which fills the adapter and then shows either the empty or the list state. The
 * add_favorite and delete_favorite events posted by DetailActivity keep the adapter in step
 * without a reload.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.FavoriteAdapter;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.views.FavoriteView;
import org.bridalor.cityfun.wraper.OnItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteActivity extends SwipeBackActivityPresenterImpl<FavoriteView> implements
        View.OnClickListener, OnItemClickListener<Message> {

    private FavoriteAdapter adapter;

    @Override
    public void onItemClick(Message message) {
        // Opens the detail screen for the tapped message with type 1.
        IntentUtil.openDetail(this, message, 1);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        initView();
    }

    private void initView() {
        adapter = new FavoriteAdapter();
        adapter.setMessageOnItemClickListener(this);
        mView.fetchAdapter(adapter);
        loadFavorites();
    }

    private void loadFavorites() {
        // A stored user is required here, since its uid and signkey are read directly.
        User currentUser = SPUtils.getCurrentUser(this);
        RestNet.listFavorite(currentUser.getUid(), currentUser.getSignkey(), 2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindToLifecycle())
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after all lists have been added, so the empty check sees the final
                        // contents.
                        if (adapter.isEmpty()) {
                            mView.empty();
                        } else {
                            mView.restore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("listFavorite" + e.toString());
                        mView.error();
                    }

                    @Override
                    public void onNext(List<Message> list) {
                        adapter.addAll(list);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.error_layout_msg:
                    // Retrying from the error layout shows the loading state and reruns the
                    // request, whose lists are appended to the adapter with addAll.
                    mView.loading();
                    loadFavorites();
                    break;
            }

        }
    }

    @Subscribe(tags = @Tag("delete_favorite"))
    public void onDeleteFavoriteEvent(Message msg) {
        LogUtil.d("onDeleteFavoriteEvent--->" + msg.toString());
        adapter.removeMessage(msg);
        // Removing the last item switches to the empty state; otherwise the list stays as it is.
        if (adapter.isEmpty()) {
            mView.empty();
        }
    }

    @Subscribe(tags = @Tag("add_favorite"))
    public void onAddFavoriteEvent(Message msg) {
        adapter.addMessage(msg);
        // An added item always leaves the list non-empty, so the list state is restored.
        mView.restore();
    }

}
