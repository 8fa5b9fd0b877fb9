/*
 * Login entry screen: it checks a phone number before moving on to the password screen, opens
 * registration, starts WEIXIN or QQ authorisation through UMShareAgent, and shows the user
 * agreement page. It registers with RxBus in created and unregisters in onDestroy; while
 * registered, a User event posted under the "login" tag closes the screen. onActivityResult
 * forwards results to UMShareAPI, which the third-party authorisation needs to finish.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.share.UMShareAgent;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.IntentUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.NetworkUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.LoginView;

public class LoginActivity extends SwipeBackActivityPresenterImpl<LoginView> implements View.OnClickListener {
    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Paired with the unregister call in onDestroy, so this instance receives bus events only
        // while it is alive.
        RxBus.get().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;

            case R.id.btn_login_next:
                proceedWithPhone();
                break;

            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.tv_login_weixin:
                new UMShareAgent(this).authLogin(this, SHARE_MEDIA.WEIXIN);
                break;

            case R.id.tv_login_qq:
                new UMShareAgent(this).authLogin(this, SHARE_MEDIA.QQ);
                break;

            case R.id.tv_login_protocol:
                // The agreement page opens only when NetworkUtils reports a connection; otherwise
                // a toast asks the user to check the network settings.
                if (!NetworkUtils.isConnectedByState(this)) {
                    ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
                    return;
                }
                IntentUtil.loadUrl(this, "http://www.site.example/index/ptiaokuan", "用户协议");
                break;
        }
    }

    /**
     * An invalid number shows a one-button dialog with error_phone_num. A valid one opens
     * PasswordActivity with the "phoneNum" extra while this screen stays open until a login event
     * closes it.
     */
    private void proceedWithPhone() {
        String inputMobiles = mView.getInputMobiles();
        if (!StringUtils.isMobileNum(inputMobiles)) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.error_phone_num));
        } else {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("phoneNum", inputMobiles);
            startActivity(intent);
        }
    }

    /**
     * RxBus delivers events posted with the "login" tag to this method, which finishes the screen
     * once a user arrives.
     */
    @Subscribe(
            tags = {
                    @Tag(value = "login")
            }
    )
    public void onLoginEvent(User user) {
        LogUtil.d("LoginActivity onLoginEvent" + user.getNickname());
        if (user != null) {
            LogUtil.d("LoginActivity onLoginEvent    if (user != null) {" + user.getNickname());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the activity while it is torn down;
        // the keyboard leak fix and UMShareAgent.destroy also run before super.onDestroy.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        UMShareAgent.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK's authorisation callbacks depend on receiving this result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
