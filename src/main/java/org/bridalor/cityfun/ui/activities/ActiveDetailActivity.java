/*
 * Displays an activity's details and decides which action the apply button offers. On start it
 * reads the Active from the "data" extra, shows it, and makes two independent requests: one for
 * the comment count and one for the current user's application. The application result puts the
 * view into a certificate, apply or disabled state, and the same rules send button taps to
 * ActiveCertActivity or ActiveApplyActivity. RxBus events change the shown comment count by one
 * and re-check the application after login or payment.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.views.ActiveDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActiveDetailActivity extends SwipeBackActivityPresenterImpl<ActiveDetailView> implements View.OnClickListener {

    /**
     * Read once from the "data" extra; every request and click assumes it is non-null.
     */
    private Active active;
    /**
     * The last application returned by the server. It is null until the reply arrives and is set
     * back to null when the request fails.
     */
    private Apply apply;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        initData();
    }

    private void initData() {
        active = getIntent().getParcelableExtra("data");
        mView.fetchData(active);

        loadDetails(active);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so the view is refreshed after the apply or comment
        // screens close.
        mView.refresh();
    }

    private void loadDetails(Active active) {
        loadCommentCount(active);
        checkApplyStatus(active);
    }

    private void checkApplyStatus(Active active) {
        // With no logged-in user, the uid "0" is sent, so the check still runs and its result
        // decides the button state.
        RestNetDataSource.isApply(SPUtils.getCurrentUser(this) != null ? SPUtils.getCurrentUser(this).getUid() : "0", active.getAtid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Apply>bindToLifecycle())
                .subscribe(new Subscriber<Apply>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("isApply onError" + e.toString());
                        // A failed lookup counts as no application: an active with status 0 offers
                        // applying, and any other status disables the button.
                        apply = null;

                        if (active.getStatus() == 0) {
                            mView.apply();
                        } else {
                            mView.unabel();
                        }
                    }

                    @Override
                    public void onNext(Apply apply) {
                        handleApply(apply);
                    }

                    public void handleApply(Apply apply) {
                        LogUtil.d("isApply onNext" + apply.toString());
                        ActiveDetailActivity.this.apply = apply;

                        // An application with status 1 takes priority over the active's status and
                        // always shows the certificate state. Otherwise the active's status
                        // decides, as in onError. Example: an application with status 0 on an
                        // active with status 0 shows apply.
                        if (apply.getStatus() == 1) {
                            mView.cert();
                        } else if (active.getStatus() == 0) {
                            mView.apply();
                        } else {
                            mView.unabel();
                        }

                    }
                });
    }

    private void loadCommentCount(Active active) {
        // CommentActivity receives the same type 3, the same three "0" ids and the same atid in
        // onClick, so the count and the list use matching parameters.
        RestNetDataSource.commentCount(3, "0", "0", "0", active.getAtid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject object) {
                        handleCount(object);
                    }

                    public void handleCount(JsonObject object) {
                        LogUtil.d("commentCount Msg" + object.toString());
                        // The count changes only when "result" is true and "nums" is present.
                        if (object.get("result").getAsBoolean()) {
                            LogUtil.d("nums== " + object.has("nums"));
                            if (object.has("nums")) {
                                mView.updateCommentCount(object.get("nums").getAsLong());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_detail_fab_back:
                finish();
                break;
            case R.id.rl_active_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("docid", "0");
                intent.putExtra("channelid", "0");
                intent.putExtra("msgid", "0");
                intent.putExtra("atid", String.valueOf(active.getAtid()));
                intent.putExtra("clickStyle", true);
                startActivity(intent);
                break;
            case R.id.btn_error_web_refresh:
                mView.reload();
                break;
            case R.id.tv_active_apply:
                // A tap by a logged-out user only opens login. The "login" event later runs
                // checkApplyStatus again.
                if (SPUtils.getCurrentUser(this) == null) {
                    IntentUtil.login(this);
                    return;
                }

                // Follows the states set in checkApplyStatus. Status 1 opens the certificate.
                // Otherwise applying is possible only while the active's status is 0, and any
                // earlier Apply is passed on so its values show again. With an Apply whose status
                // is not 1 and an active whose status is not 0, the tap does nothing.
                if (apply != null) {
                    if (apply.getStatus() == 1) {
                        openCertActivity(active, apply);
                    } else if (active.getStatus() == 0) {
                        openApplyActivity(active, apply);
                    }
                } else {
                    if (active.getStatus() == 0) openApplyActivity(active, null);
                }


                break;
        }
    }

    private void openCertActivity(Active active, Apply apply) {
        Intent intent = new Intent(this, ActiveCertActivity.class);
        intent.putExtra("active", active);
        intent.putExtra("apply", apply);
        startActivity(intent);
    }

    private void openApplyActivity(Active active, Apply apply) {
        Intent intent = new Intent(this, ActiveApplyActivity.class);
        intent.putExtra("active", active);
        intent.putExtra("apply", apply);
        startActivity(intent);
    }

    @Subscribe(
            tags = {
                    @Tag("add_comment")
            }
    )
    public void onAddCommentEvent(String addCommentEvent) {
        // Changes the shown count locally by one instead of fetching it again; the string payload
        // is not read.
        mView.updateCommentCount(mView.getCommentNum() + 1);
    }

    @Subscribe(
            tags = {
                    @Tag("delete_comment")
            }
    )
    public void onDeleteCommentEvent(String deleteCommentEvent) {
        mView.updateCommentCount(mView.getCommentNum() - 1);
    }

    @Subscribe(
            tags = {
                    @Tag("login"),
                    @Tag("pay")
            }
    )
    public void loginEvent(User user) {
        // Login or payment can change the application, so the status is requested again with the
        // current uid.
        checkApplyStatus(active);
    }
}
