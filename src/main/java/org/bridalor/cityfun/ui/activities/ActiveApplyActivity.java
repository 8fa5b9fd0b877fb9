/*
 * Collects a user's sign-up details for an activity and starts payment. The screen receives an
 * Active and an optional existing Apply through intent extras, and lets the user change a count
 * that is shown with the active's remaining places. On commit it checks login and the name, WeChat
 * id and phone fields, then sends an apply request on a background thread. The returned order
 * number and pay timestamp are written into the Apply, and all three objects go to
 * WXPayEntryActivity. The screen closes when a "pay" event arrives on RxBus.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNetDataSource;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.ActiveApplyView;
import org.bridalor.cityfun.wxapi.WXPayEntryActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActiveApplyActivity extends SwipeBackActivityPresenterImpl<ActiveApplyView> implements View.OnClickListener {

    /**
     * Supplied under the "active" extra; the click handlers and submitApply assume it is non-null.
     */
    private Active active;
    /**
     * Null on a first application. submitApply creates one and keeps updating it, so it holds the
     * latest form values even when the request fails.
     */
    private Apply apply;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Registration lets payEvent receive "pay" events; onDestroy undoes it.
        RxBus.get().register(this);
        initData();
    }

    private void initData() {
        active = getIntent().getParcelableExtra("active");
        apply = getIntent().getParcelableExtra("apply");

        LogUtil.d("initData    " + (apply == null) + "         " + active);
        mView.fetchActive(active);
        mView.fetchApply(apply);
        // a first application arrives without an existing Apply
        if (apply != null) {
            // The stored count is a string and must parse as an integer here, otherwise
            // Integer.valueOf throws. The active's remaining count is passed along with it.
            mView.updateNumber(Integer.valueOf(apply.getNumber()), active.getSurpcount());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching an activity that is being torn
        // down.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.ll_active_apply_container:
                LogUtil.d("click root");
                break;
            case R.id.tv_active_apply_agreement:
                // The agreement page loads only when the network is up; otherwise a toast is shown
                // and nothing is loaded.
                if(!NetworkUtils.isConnectedByState(this)) {
                    ToastUtil.showShort(ActiveApplyActivity.this, "当前网络不可用，请检查您的网络设置");
                } else {
                    IntentUtil.loadUrl(this, "http://portal.example/index/tiaokuan","用户协议");
                }

                break;
            case R.id.tv_active_apply_add: {
                int number = mView.provideNumber();
                // The count is read back from the view and changed by one, and the remaining
                // places are passed with each update. Example: with 2 showing, add passes 3 and
                // sub passes 1.
                mView.updateNumber(number + 1, active.getSurpcount());
            }
            break;
            case R.id.tv_active_apply_sub: {
                int number = mView.provideNumber();
                mView.updateNumber(number - 1, active.getSurpcount());
            }
            break;
            case R.id.tv_active_apply_commit:
                submitApply();
                break;
            default:
                break;
        }
    }

    private void submitApply() {
        // With no logged-in user, the login screen opens and nothing is validated or sent.
        if (SPUtils.getCurrentUser(this) == null) {
            IntentUtil.login(this);
            return;
        }

        String name = mView.provideUserName();
        String weixin = mView.provideWeiXin();
        String phone = mView.providePhone();

        // The checks run in order: name, WeChat id, phone. The first failure shows a dialog and
        // returns, so only one error is reported per tap.
        if (TextUtils.isEmpty(name)) {
            DialogUtils.showHintDialog(this, false,"姓名不可为空");
            return;
        }
        if (!StringUtils.isWeiXin(weixin)) {
            DialogUtils.showHintDialog(this, false,"微信号格式不正确");
            return;
        }
        if (!StringUtils.isMobileNum(phone)) {
            DialogUtils.showOneButtonDialog(ActiveApplyActivity.this, getString(R.string.error_phone_num));
            return;
        }

        // The Apply is updated before the request is sent, so its fields change even if the
        // network call fails.
        if (apply == null) {
            apply = new Apply();
        }
        apply.setUsername(name);
        apply.setWxcode(weixin);
        apply.setMobile(phone);
        apply.setNumber(String.valueOf(mView.provideNumber()));

        // The uid comes from the user checked above. The request runs on a new thread, results
        // arrive on the main thread, and bindToLifecycle ties the subscription to this activity.
        RestNetDataSource.applyActive(SPUtils.getCurrentUser(this).getUid(), active.getAtid(),
                name, weixin, phone, mView.provideNumber())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ActiveOrderInfo>bindToLifecycle())
                .subscribe(new Subscriber<ActiveOrderInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("applyActive onError" + e.toString());
                        // Every error from the request shows the same generic dialog, and the form
                        // stays as it was filled in.
                        DialogUtils.showHintDialog(ActiveApplyActivity.this, false,"网络错误，请稍后重试");
                    }

                    @Override
                    public void onNext(ActiveOrderInfo activeOrderInfo) {
                        handleOrder(activeOrderInfo);
                    }

                    public void handleOrder(ActiveOrderInfo activeOrderInfo) {
                        LogUtil.d("applyActive onNext" + activeOrderInfo.toString());
                        // The order number and pay timestamp are copied into the Apply so the
                        // payment screen gets them together with the form values; getPayinfo must
                        // not return null.
                        apply.setOrderno(activeOrderInfo.getOrderno());
                        apply.setStime(String.valueOf(activeOrderInfo.getPayinfo().getTimestamp()));

                        toPay(activeOrderInfo, active, apply);
                    }

                });


    }

    /**
     * Closes this screen when a "pay" event is posted; the User payload is not read.
     * ActiveDetailActivity listens on the same tag to re-check the application.
     */
    @Subscribe( tags = {
            @Tag("pay")
    })
    public void payEvent(User user) {
        finish()  ;
    }

    /**
     * Puts the three parcelables under "orderInfo", "active" and "apply" for WXPayEntryActivity.
     * This screen stays open until a "pay" event arrives or the user leaves.
     */
    public void toPay(ActiveOrderInfo activeOrderInfo, Active active, Apply apply) {
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        Bundle bundle = new Bundle();
        LogUtil.d("TO PAY " + activeOrderInfo.toString());
        LogUtil.d("TO PAY " + active.toString());
        LogUtil.d("TO PAY " + apply.toString());
        bundle.putParcelable("orderInfo", activeOrderInfo);
        bundle.putParcelable("active", active);
        bundle.putParcelable("apply", apply);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
