/*
 * Logs in with a password for the phone number the previous screen passes under "phoneNum". When
 * the login button is tapped it first checks connectivity, then sends the number and the typed
 * password. On success == 1 it parses "msg" into a User, saves it along with the account and
 * password, posts it on the RxBus under "login" and closes. Any other reply shows the server's
 * "msg" text as a toast.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.PasswordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordActivity extends SwipeBackActivityPresenterImpl<PasswordView>
        implements View.OnClickListener {
    /**
     * Read once in created; it is null if the extra is missing.
     */
    private String phoneNum;

    @Override protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override public void created(Bundle bundle) {
        super.created(bundle);
        this.phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override public void onClick(View view) {
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.btn_password_login:
                login();
                break;
            case R.id.tv_forgot_password:
                openForgotPassword();
                break;
            default:
                break;
        }
    }

    private void openForgotPassword() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Opens RegisterActivity with the boolean extra isForgotPassword set to true.
        intent.putExtra("isForgotPassword", true);
        startActivity(intent);
    }

    private void login() {
        // Connectivity is checked before the password is read, so no request is started while
        // offline.
        boolean networkAvailable = NetworkUtils.isConnectedByState(this);
        if (networkAvailable) {
            // Declared final because the subscriber copies it into the saved User after the reply
            // arrives.
            final String password = mView.getPassword();
            RestNet.login(phoneNum, password).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle()).subscribe(new Subscriber<JsonObject>() {
                @Override public void onCompleted() {
                }

                // Any request or parsing failure shows only a generic toast and the screen stays
                // open for another attempt.
                @Override public void onError(Throwable e) {
                    LogUtil.d("TAG", String.valueOf(e));
                    ToastUtil.showShort(PasswordActivity.this, "登录失败，请稍后重试");
                }

                @Override public void onNext(JsonObject jsonObject) {
                    handleLoginResult(jsonObject);
                }

                public void handleLoginResult(JsonObject jsonObject) {
                    // "success" must be present and numeric; any value other than 1 is a
                    // rejection, and "msg" is then read as plain text.
                    int success = jsonObject.get("success").getAsInt();
                    if (success == 1) {
                        Gson gson = new Gson();
                        JsonElement msg = jsonObject.get("msg");
                        // On success "msg" holds the user object rather than a string.
                        User user = gson.fromJson(msg, User.class);
                        user.setAccount(phoneNum);
                        user.setPassword(password);
                        SPUtils.saveUser(PasswordActivity.this, user);
                        LogUtil.d("TAG", user.toString());
                        // Subscribers such as ProfileActivity.loginEvent receive this user and
                        // refresh their display.
                        RxBus.get().post("login", user);
                        finish();
                    } else {
                        ToastUtil.showShort(PasswordActivity.this, jsonObject.get("msg").getAsString());
                    }
                }
            });
        } else {
            ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
        }
    }
}
