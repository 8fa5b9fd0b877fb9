/*
 * Registers a new account by phone, password and SMS code, or resets a password when started with
 * isForgotPassword true. sendAuthCode checks the phone and the network, starts the view's
 * countdown and asks the server to text a code. submit checks phone, password and code in that
 * order, then either calls findPassword or chains register into login, and gives the final JSON to
 * handleResult. After a registration the logged-in user is saved and posted as a register event
 * before the screen closes.
 */
package org.bridalor.cityfun.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.bean.Verify;
import org.bridalor.cityfun.network.RestNet;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.RegisterView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册；intent extra "isForgotPassword" 为 true 时找回密码
 */
public class RegisterActivity extends SwipeBackActivityPresenterImpl<RegisterView>
        implements View.OnClickListener {
    private boolean isForgotPassword;

    @Override public void created(Bundle bundle) {
        super.created(bundle);
        // Read once, this flag sets both the view's mode and which server call submit makes.
        isForgotPassword = getIntent().getBooleanExtra("isForgotPassword", false);
        mView.fetch(isForgotPassword);
    }

    @Override public void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
            case R.id.btn_auth_code:
                sendAuthCode();
                break;
            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_user_agreement:
                if (checkNetwork()) IntentUtil.loadUrl(this, "http://www.site.example/index/ptiaokuan", "用户协议");
                break;
        }
    }

    private boolean checkNetwork() {
        // The method shows the toast itself when offline, so callers only need to return on false.
        if (NetworkUtils.isConnectedByState(this)) return true;
        ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
        return false;
    }

    private void sendAuthCode() {
        String phone = mView.providePhoneNum();
        if (!StringUtils.isMobileNum(phone)) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.error_phone_num));
            return;
        }
        if (!checkNetwork()) return;
        // The countdown starts before the request, so it runs even if sending the code fails.
        mView.downTimer();
        // timecode: 秒级时间戳；key 为应用密钥占位，与 FeedBackActivity 的 appkey 相同做法
        RestNet.sendVerification(phone, String.valueOf(System.currentTimeMillis() / 1000), "YOUR_VERIFY_KEY")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Verify>bindToLifecycle())
                .subscribe(verify -> ToastUtil.showShort(this,
                        verify.getSuccess() == 1 ? "验证码已发送到您的手机" : verify.getMsg()),
                        e -> ToastUtil.showShort(this, "验证码发送失败"));
    }

    private void submit() {
        final String phone = mView.providePhoneNum();
        final String password = mView.providePassword();
        String code = mView.provideAuthCode();
        // The checks stop at the first failure, each with its own dialog. The network is checked
        // last, only once all inputs are valid.
        if (!StringUtils.isMobileNum(phone)) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.error_phone_num));
        } else if (!StringUtils.isPassword(password)) {
            DialogUtils.showOneButtonDialog(this, "密码必须为6~18位的阿拉伯数字或英文字母组成");
        } else if (!StringUtils.isAuthCode(code)) {
            DialogUtils.showOneButtonDialog(this, "验证码6位数字");
        } else if (checkNetwork()) {
            // 注册成功后用新账号登录，取得用户信息
            Observable<JsonObject> request = isForgotPassword
                    ? RestNet.findPassword(phone, password, code)
                    : RestNet.register(phone, password, DeviceUtils.getUUID(this), code)
                    .flatMap(json -> isSuccess(json) ? RestNet.login(phone, password) : Observable.just(json));
            // flatMap applies only to the register call. A failed register reply passes through as
            // it is, a successful one is replaced by the login reply, and findPassword's reply is
            // used directly.
            request.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(json -> handleResult(json, phone, password),
                            e -> ToastUtil.showShort(this, isForgotPassword ? "修改失败" : "注册失败"));
        }
    }

    private static boolean isSuccess(JsonObject json) {
        // success must be present and numeric, and 1 means success.
        return json.get("success").getAsInt() == 1;
    }

    private void handleResult(JsonObject json, String phone, String password) {
        if (!isSuccess(json)) {
            // A failure shows the server's msg text. In the register path this can be the login
            // reply's msg, after the account was already created.
            ToastUtil.showShort(this, json.get("msg").getAsString());
        } else if (isForgotPassword) {
            ToastUtil.showShort(this, json.get("msg").getAsString());
            finish();
        } else {
            // On success msg holds a user object rather than text, so it is parsed as a User, and
            // account and password are filled in from the form.
            User user = new Gson().fromJson(json.get("msg"), User.class);
            user.setAccount(phone);
            user.setPassword(password);
            SPUtils.saveUser(this, user);
            LogUtil.d("register " + user);
            // Screens subscribed to "register" receive the saved user.
            RxBus.get().post("register", user);
            finish();
        }
    }
}
