/*
 * Resets a forgotten password from a phone number, an SMS verification code and a new password,
 * then acts on the server's reply. initViews attaches three TextWatchers to the inputs. The
 * phoneFilled, passwordFilled and codeFilled flags gate both buttons in onClick and pick their
 * backgrounds in updateButtons. Tapping the code button starts a CodeCountDownTimer and calls
 * CommentApi.sendCode. Tapping submit validates all three inputs and then calls
 * CommentApi.resetPassword with this activity as the DataCallback. Replies come back through
 * onError, onSuccess and onResult, which either show an alert or broadcast a login action and open
 * UserInfoActivity.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.dialog.AlertHelper;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.util.PhoneUtils;
import org.bridalor.cityfun.util.UserStore;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.bridalor.cityfun.ui.view.MessageToast;

public class RetrievePasswordActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataCallback {
    /**
     * True while the password is masked; togglePasswordVisible flips it and the toggle icon
     * together on each tap.
     */
    private boolean passwordHidden = true;
    /**
     * While true, onClick sends no further code. onClick sets it when a code request starts. Like
     * the three flags below it has package access, so other classes in this package can read and
     * change it.
     */
    boolean codeCounting = false;
    /**
     * Read by updateButtons and onClick: the code button needs phoneFilled, and submit needs all
     * three flags true.
     */
    boolean phoneFilled = false;
    boolean passwordFilled = false;
    boolean codeFilled = false;
    EditText phoneEdit;
    EditText passwordEdit;
    EditText codeEdit;
    Button codeButton;
    private TextView titleText;
    private LinearLayout backLayout;
    private Button passwordToggleButton;
    private Button submitButton;
    /**
     * Both are set as side effects of isPhoneValid and isPasswordValid and later read by the reset
     * request and by onSuccess, so those checks must run before either use.
     */
    private String phoneNumber;
    private String password;

    private TextWatcher phoneWatcher = new PhoneWatcher(this);
    private TextWatcher passwordWatcher = new PasswordWatcher(this);
    private TextWatcher codeWatcher = new CodeWatcher(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // initTitle and initListeners, which use the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_password_v2);
        initViews();
        initTitle();
        initListeners();
        setupStatusBar();
        // LoadDataTask is given this activity and started only after the views and listeners
        // exist.
        new LoadDataTask(this).execute();
    }
    private void setupStatusBar() {
        // Bar tinting runs only on API 19 or later; older versions keep the default system bar
        // colours.
        if (Build.VERSION.SDK_INT >= 19) {
            // 状态栏与导航栏着色
            SystemBarTintManager tint = new SystemBarTintManager(this);
            tint.setStatusBarTintEnabled(true);
            tint.setStatusBarTintResource(R.color.main_notification_color);
            tint.setNavigationBarTintEnabled(true);
            tint.setNavigationBarTintColor(0xFF000000);
        }
    }

    private void initTitle()
    {
        titleText.setText("找回密码");
    }
    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.top_linear1);
        codeButton = (Button) findViewById(R.id.yanzhengma_image);
        passwordToggleButton = (Button) findViewById(R.id.mimaxs_image);
        submitButton = (Button) findViewById(R.id.login_button);
        phoneEdit = (EditText) findViewById(R.id.shouji_edittext);
        passwordEdit = (EditText) findViewById(R.id.mima_edittext);
        codeEdit = (EditText) findViewById(R.id.yzm_edittext);
        // Both buttons start with their inactive backgrounds, and updateButtons swaps them as the
        // flags change.
        submitButton.setBackgroundResource(R.drawable.btn_signup_n);
        codeButton.setBackgroundResource(R.drawable.btn_code_n);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        super.initViews();
    }
    private boolean isPhoneValid()
    {
        if(phoneEdit==null){
            return false;
        }
        // The raw text is stored before validation, so phoneNumber holds the last checked value
        // even when the check fails.
        phoneNumber = phoneEdit.getText().toString();
        return PhoneUtils.isValidPhone(phoneNumber);
    }
    @Override
    public void onError(int dataId, String msg) {
        // A null or empty message shows no alert.
        if(!TextUtils.isEmpty(msg)){
            AlertHelper helper = new AlertHelper();
            helper.show(this,msg);
        }
    }

    @Override
    public void onSuccess(Object result, int dataId) {
        // The cast throws if result is neither null nor a UserInfo.
        UserInfo user = (UserInfo)result;
        if(user==null){
            AlertHelper helper = new AlertHelper();
            helper.show(this,"登录失败");
        }else{
            // Phone and password come from the fields set by the last isPhoneValid and
            // isPasswordValid calls, not from the server result.
            user.setPhone(phoneNumber);
            user.setPassword(password);
            // The user becomes the app-wide current user before being saved, then the login action
            // is broadcast and the user info page opens.
            WeiZhiApplication.currentUser = user;
            UserStore store = new UserStore();
            store.save(user);
            Intent intent = new Intent("com.ours.weizhi.USER_LOGIN_SESS_MSG");
            sendBroadcast(intent);
            Intent i = new Intent(RetrievePasswordActivity.this, UserInfoActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onResult(List result, int dataId) {
        // dataId 1 shows a 2000 ms success toast and closes this screen, dataId 2 broadcasts a
        // login and opens UserInfoActivity, and any other id does nothing.
        if(dataId==1)
        {
            MessageToast.makeText(this,"修改成功，请用新密码登录",2000).show();
            finish();
        }else if(dataId==2){
            Intent intent = new Intent("com.ours.weizhi.USER_LOGIN_SESS_MSG");
            sendBroadcast(intent);
            RetrievePasswordActivity.this.finish();
            // 跳转个人信息页面
            Intent i = new Intent(RetrievePasswordActivity.this, UserInfoActivity.class);
            startActivity(i);

        }

    }
    private boolean isPasswordValid()
    {
        password = passwordEdit.getText().toString();
        // Only the length is checked, from 6 to 18 characters inclusive: "abc12" (5) fails and
        // "abc123" (6) passes.
        return !TextUtils.isEmpty(password)&&password.length()>=6&&password.length()<=18;
    }
    private boolean isCodeValid()
    {
        String code = codeEdit.getText().toString();
        // Exactly six characters of any kind pass.
        return !TextUtils.isEmpty(code)&&code.length()==6;
    }
    final void updateButtons()
    {
        // The code button looks active whenever phoneFilled is true, and the submit button only
        // when all three flags are true.
        if(phoneFilled){
            codeButton.setBackgroundResource(R.drawable.btn_code);
        }else{
            codeButton.setBackgroundResource(R.drawable.btn_code_n);
        }
        if(phoneFilled&passwordFilled&codeFilled){
            submitButton.setBackgroundResource(R.drawable.btn_signup_icon_selector);
        }else{
            submitButton.setBackgroundResource(R.drawable.btn_signup_n);
        }
    }
    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        super.initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_button:
                // Submit does nothing while any flag is false. Otherwise it checks phone, password
                // and code in that order, and the first failure shows its alert and stops. This
                // order keeps phoneNumber and password current for the request.
                if(phoneFilled&passwordFilled&codeFilled) {
                    if (!isPhoneValid()) {
                        new AlertHelper().show(this, "请输入正确的手机号");
                        break;
                    }
                    if (!isPasswordValid()) {
                        new AlertHelper().show(this, "密码必须为6~18位的阿拉伯数字或英文字母组成");
                        break;
                    }
                    if (!isCodeValid()) {
                        new AlertHelper().show(this, "验证码6位数字");
                        break;
                    }
                    CommentApi api = new CommentApi();
                    api.resetPassword(this,phoneNumber,password,codeEdit.getText().toString());
                }
                break;

            case R.id.top_linear1:
                finish();
                break;
            case R.id.yanzhengma_image:
                // 获取验证码
                if(phoneFilled)
                {
                    // The code button needs phoneFilled and a valid number, and codeCounting
                    // blocks a second send. The button is greyed out and a 60000 ms timer with
                    // 1000 ms ticks (60 ticks) starts before the request goes out.
                    if (!isPhoneValid()) {
                        new AlertHelper().show(this, "请输入正确的手机号");
                        break;
                    }
                    if(!codeCounting) {
                        codeCounting = true;
                        codeButton.setBackgroundResource(R.drawable.btn_code_n);
                        new CodeCountDownTimer(this,60000,1000).start();
                        CommentApi api = new CommentApi();
                        api.sendCode(this,phoneNumber);
                    }
                }
                break;
            case R.id.mimaxs_image:
                // 密码显示
                togglePasswordVisible();
                break;
            default:
                break;
        }

    }
    private void togglePasswordVisible()
    {
        if(passwordHidden){
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so each branch puts it back at the end
            // of the text.
            Editable text = passwordEdit.getText();
            Selection.setSelection(text, text.length());
            passwordHidden = false;
            passwordToggleButton.setBackgroundResource(R.drawable.icon_view);
        }else{
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable text = passwordEdit.getText();
            Selection.setSelection(text, text.length());
            passwordHidden = true;
            passwordToggleButton.setBackgroundResource(R.drawable.icon_unview);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume pair MobclickAgent page-end and page-start events with its session
        // calls, using the same page name in both.
        MobclickAgent.onPageEnd("UserLoginActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserLoginActivity");
        MobclickAgent.onResume(this);

    }

}
