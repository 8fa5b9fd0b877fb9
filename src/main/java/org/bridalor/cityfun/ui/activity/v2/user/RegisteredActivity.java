/*
 * Registers a new account from a phone number, a password and a six-character SMS code, then logs
 * the user in. Three validity flags drive both the look of the buttons (through
 * updateButtonStates) and onClick, which gates each action on the flags and then rechecks the live
 * text before calling CommentApi. Results come back through DataCallback. onDataLoaded handles the
 * code-sent, registered and logged-in steps by type, while onRequestSuccess takes a returned
 * UserInfo, stores it as the current user and opens UserInfoActivity.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.dialog.AlertHelper;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.util.PhoneUtils;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.ui.view.MessageToast;

public class RegisteredActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {
    private Button registerButton;
    private LinearLayout backLayout;
    private TextView titleText;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    Button codeButton;
    private Button eyeButton;
    private LinearLayout agreementLayout;
    /**
     * Cached by checkPhoneValid and checkPasswordValid and reused by register and the later login,
     * so those checks must run before either call.
     */
    private String phone;
    private String password;
    /**
     * True while the password is masked; the screen starts masked.
     */
    private boolean passwordHidden = true;
    /**
     * Only ever set to true in this class, so once a code request starts, later taps on the code
     * button send nothing until the flag is cleared elsewhere.
     */
    boolean codeSent = false;//验证码发送状态
    /**
     * phoneValid, passwordValid and codeValid are never assigned in this class; updateButtonStates
     * and onClick only read them.
     */
    boolean phoneValid = false;//输入手机号状态
    boolean passwordValid = false;//输入密码状态
    boolean codeValid = false;//输入验证码状态

    /**
     * Each watcher is built with this activity; initViews attaches it to its field.
     */
    private TextWatcher phoneWatcher = new PhoneWatcher(this);

    private TextWatcher passwordWatcher = new PasswordWatcher(this);

    private TextWatcher codeWatcher = new CodeWatcher(this);

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintColor(Color.BLACK);
            int statusBarTop = config.getStatusBarHeight();
            int navigationBarHeight = config.getNavigationBarHeight();
            TextView textView = (TextView) findViewById(R.id.group_relativelayout);
            textView.setHeight(statusBarTop);
            textView.setVisibility(View.VISIBLE);
            // Bottom padding equal to the navigation bar height keeps the content above the tinted
            // bar.
            findViewById(R.id.root).setPadding(0, 0, 0, navigationBarHeight);
        }
    }

    private void initTitle() {
        titleText.setText("注册");
    }


    private boolean checkPhoneValid() {
        // Returns false before the views exist; otherwise it also stores the current text in
        // phone.
        if (phoneEdit == null) return false;
        phone = phoneEdit.getText().toString();
        return PhoneUtils.isPhoneNumber(phone);
    }

    private boolean checkPasswordValid() {
        password = passwordEdit.getText().toString();
        // Only the length is checked, 6 to 18 characters inclusive, so "12345" fails and "123456"
        // passes.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 18;
    }

    private boolean checkCodeValid() {
        String code = codeEdit.getText().toString();
        // Exactly six characters of any kind.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

    private void togglePasswordVisibility() {
        if (passwordHidden) {
            // 144 is applied when revealing and 129 when masking; each switch of input type is
            // followed by putting the cursor back at the end of the text.
            passwordEdit.setInputType(144);
            Editable etable = passwordEdit.getText();
            Selection.setSelection(etable, etable.length());
            passwordHidden = false;
            eyeButton.setBackgroundResource(R.drawable.icon_view);
        } else {
            passwordEdit.setInputType(129);
            Editable etable = passwordEdit.getText();
            Selection.setSelection(etable, etable.length());
            passwordHidden = true;
            eyeButton.setBackgroundResource(R.drawable.icon_unview);
        }
    }

    final void updateButtonStates() {
        if (phoneValid) {
            codeButton.setBackgroundResource(R.drawable.btn_code);
        } else {
            codeButton.setBackgroundResource(R.drawable.btn_code_n);
        }
        // The code button looks active whenever the phone flag is set, and the sign-up button only
        // when all three flags are set. The single & evaluates every operand but gives the same
        // result as &&.
        if(phoneValid & passwordValid & codeValid) {
            registerButton.setBackgroundResource(R.drawable.btn_signup_icon_selector);
        } else {
            registerButton.setBackgroundResource(R.drawable.btn_signup_n);
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.top_linear1);
        codeButton = (Button) findViewById(R.id.yanzhengma_image);
        eyeButton = (Button) findViewById(R.id.mimaxs_image);
        registerButton = (Button) findViewById(R.id.login_button);
        phoneEdit = (EditText) findViewById(R.id.shouji_edittext);
        passwordEdit = (EditText) findViewById(R.id.mima_edittext);
        codeEdit = (EditText) findViewById(R.id.yzm_edittext);
        // Both buttons start in their inactive look before any watcher runs.
        registerButton.setBackgroundResource(R.drawable.btn_signup_n);
        codeButton.setBackgroundResource(R.drawable.btn_code_n);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        agreementLayout = (LinearLayout) findViewById(R.id.xieyi_linear);
        agreementLayout.setOnClickListener(new RegisterClickListener(this));
        super.initViews();
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // An empty error message produces no visible response.
        if (!TextUtils.isEmpty(errorMsg)) {
            new AlertHelper().show(this, errorMsg);
        }
    }

    @Override
    public void onDataLoaded(List data, int type) {
        // Type 0 means the code was sent. Type 1 means registration was accepted, followed by an
        // automatic login with the cached phone and password. Type 2 means login finished, so the
        // session broadcast is sent and the user info screen opens.
        if (type == 0) {
            MessageToast.makeText(this, "验证码已发送到您的手机", 2000).show();
        } else if (type == 1) {
            MessageToast.makeText(this, "注册成功", 2000).show();
            //  登录
            new CommentApi().login(this, phone, password);
        } else if (type == 2) {
            Intent intent = new Intent("com.ours.weizhi.USER_LOGIN_SESS_MSG");
            sendBroadcast(intent);
            startActivity(new Intent(RegisteredActivity.this, UserInfoActivity.class));
        }
    }

    @Override
    public void onRequestSuccess(Object data, int type) {
        // A null result counts as a failed registration. Otherwise the phone and password just
        // entered are attached to the returned user, who becomes currentUser and is saved before
        // the broadcast and the switch to UserInfoActivity.
        UserInfo userInfo = (UserInfo) data;
        if (userInfo == null) {
            new AlertHelper().show(this, "注册失败");
        } else {
            MessageToast.makeText(this, "注册成功", 2000).show();
            userInfo.setPhone(phone);
            userInfo.setPassword(password);
            WeiZhiApplication.currentUser = userInfo;
            UserStore userStore = new UserStore();
            userStore.save(userInfo);
            Intent intent = new Intent("com.ours.weizhi.USER_LOGIN_SESS_MSG");
            sendBroadcast(intent);
            startActivity(new Intent(RegisteredActivity.this, UserInfoActivity.class));
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps on any control are dropped.
        if (FastClickUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.top_linear1:
                finish();
                break;
            case R.id.yanzhengma_image:
                // The flag gates the tap, and then the live text is checked again, which also
                // refreshes phone for the request.
                if (phoneValid) {
                    if (!checkPhoneValid()) {
                        new AlertHelper().show(this, "请输入正确的手机号");
                        return;
                    }
                    if (!codeSent) {
                        codeSent = true;
                        // The button is greyed out and a 60-second timer with 1-second ticks
                        // starts before the request is sent.
                        codeButton.setBackgroundResource(R.drawable.btn_code_n);
                        new CodeCountDownTimer(this, 60000L, 1000L).start();
                        new CommentApi().sendVerifyCode(this, phone);
                    }
                }
                break;
            case R.id.mimaxs_image:
                togglePasswordVisibility();
                break;
            case R.id.login_button:
                // The flags only gate the tap. Each field is then checked again in the order
                // phone, password, code, and the first failure shows its message and stops. When
                // all pass, the code is sent straight from its text field.
                if (phoneValid && passwordValid && codeValid) {
                    if (!checkPhoneValid()) {
                        new AlertHelper().show(this, "请输入正确的手机号");
                        return;
                    }
                    if (!checkPasswordValid()) {
                        new AlertHelper().show(this, "密码必须为6~18位的阿拉伯数字或英文字母组成");
                        return;
                    }
                    if (!checkCodeValid()) {
                        new AlertHelper().show(this, "验证码6位数字");
                        return;
                    }
                    new CommentApi().register(this, phone, password, codeEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_v2);
        initViews();
        initTitle();
        initListeners();
        initStatusBar();
        // Started only after the views, listeners and status bar are set up.
        new PrefetchTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserLoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);
    }
}
