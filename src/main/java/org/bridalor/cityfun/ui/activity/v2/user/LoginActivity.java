/*
 * Checks the typed phone and password locally, then sends them to CommentApi.login; the answer
 * comes back through onRequestSuccess or onRequestFailed. The checked values are kept in fields,
 * so the success callback stores exactly the credentials that were sent, even if the inputs were
 * edited meanwhile. On success the application's current user is set, the user is saved, the login
 * is broadcast, and the user centre replaces this screen.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.dialog.AlertHelper;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.util.PhoneUtils;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.utils.FastClickUtil;

/** Sign-in with phone and password; leads to registering and to a new password. */
public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_v2);
        ((TextView) findViewById(R.id.title_name)).setText("登录");
        phoneEdit = (EditText) findViewById(R.id.shouji_edittext);
        passwordEdit = (EditText) findViewById(R.id.mima_edittext);
        // One listener serves the back area, the login button and both links; onClick tells them
        // apart by view id.
        for (int id : new int[]{R.id.top_linear1, R.id.login_button, R.id.register_text, R.id.forget_text}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are ignored, which also keeps a double tap from sending two login
        // requests.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.top_linear1:
                finish();
                break;
            case R.id.register_text:
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
            case R.id.forget_text:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.login_button:
                phone = phoneEdit.getText().toString();
                password = passwordEdit.getText().toString();
                // The phone is checked first, so when both inputs are wrong only the phone message
                // appears. No request is sent until both checks pass.
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    new AlertHelper().show(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(password)) {
                    new AlertHelper().show(this, "请输入密码");
                } else {
                    new CommentApi().login(this, phone, password);
                }
                break;
        }
    }

    /** Signed in: the user is kept, the other screens are told, and the user centre opens. */
    @Override
    public void onRequestSuccess(Object data, int id) {
        UserInfo user = (UserInfo) data;
        // The returned user object gets this attempt's phone and password before it is stored.
        user.setPhone(phone);
        user.setPassword(password);
        WeiZhiApplication.currentUser = user;
        new UserStore().save(user);
        sendBroadcast(new Intent("com.ours.weizhi.USER_LOGIN_SESS_MSG"));
        startActivity(new Intent(this, UserInfoActivity.class));
        // finish() removes the sign-in screen, so Back from the user centre does not return to it.
        finish();
    }

    @Override
    public void onRequestFailed(int id, String msg) {
        // An empty server message falls back to a generic failure text.
        new AlertHelper().show(this, TextUtils.isEmpty(msg) ? "登录失败" : msg);
    }
}
