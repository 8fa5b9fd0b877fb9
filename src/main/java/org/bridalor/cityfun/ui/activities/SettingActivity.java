/*
 * Handles the settings screen's taps: clearing the cache, checking for an update, opening the
 * store page, the feedback and about screens, and logging out. Cache clearing runs off the main
 * thread with a dialog shown until it ends. Logging out tells the server, removes the stored user
 * and broadcasts the change without waiting for the reply.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.Base64Util;
import org.bridalor.cityfun.utils.ChannelUtil;
import org.bridalor.cityfun.utils.ClearUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.utils.UpdateAppUtils;
import org.bridalor.cityfun.views.SettingView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置：推送开关（SettingView 自行读写）、清除缓存、检查更新、评分、反馈、关于、退出登录
 */
public class SettingActivity extends SwipeBackActivityPresenterImpl<SettingView>
        implements View.OnClickListener {

    @Override public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_setting_refresh:
                // The loading view is hidden by the callback passed to checkUpdate, not here.
                mView.showLoading();
                UpdateAppUtils.checkUpdate(this, ChannelUtil.getMetaData("UMENG_CHANNEL"),
                        Base64Util.encrypt(DeviceUtils.getVersionName()), 2, () -> mView.hideLoading());
                break;
            case R.id.tv_setting_grade:
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // This is checked first because starting an intent that no activity can handle
                // throws; without a store app a toast is shown instead.
                if (market.resolveActivity(getPackageManager()) != null) {
                    startActivity(market);
                } else {
                    ToastUtil.showShort(this, "你的手机不支持打开应用市场");
                }
                break;
            case R.id.tv_setting_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_login_out:
                loginOut();
                break;
        }
    }

    private void clearCache() {
        mView.showDialog();
        Observable.fromCallable(() -> {
            // This runs on the io scheduler, and the true result only signals that it finished.
            ClearUtil.clear(this);
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(ok -> {
                    // The size is read again after clearing, and the dialog is closed on both
                    // success and error so it never stays up.
                    mView.updateCacheSize();
                    mView.hideDialog();
                }, e -> mView.hideDialog());
    }

    private void loginOut() {
        User user = SPUtils.getCurrentUser(this);
        // With no stored user there is nothing to log out, and the screen stays open.
        if (user == null) return;
        // 通知服务器，不等结果；页面随即关闭，所以不绑定生命周期
        RestNet.loginOut(user.getUid()).subscribeOn(Schedulers.newThread())
                .subscribe(verify -> LogUtil.d("loginOut " + verify), e -> LogUtil.d("loginOut " + e));
        // The local user is removed whatever the server replies, and listeners of login_out get
        // the old user.
        SPUtils.deleteUser(this);
        RxBus.get().post("login_out", user);
        finish();
    }
}
