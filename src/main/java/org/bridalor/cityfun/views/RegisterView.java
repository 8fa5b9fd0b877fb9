/*
 * Register and forgot-password form view that checks input as the user types and runs the
 * auth-code countdown. Text watchers enable the auth-code button only for an 11-character phone
 * number and strip disallowed characters from the password. They enable the submit button only
 * while StringUtils.isAuthCode accepts the code. fetch switches the title and button text between
 * the two modes, and downTimer starts a 60-second countdown shown on the auth-code button. The
 * provide methods return the trimmed field text.
 */
package org.bridalor.cityfun.views;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.view.ViewImpl;

public class RegisterView extends ViewImpl {
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.btn_auth_code)
    Button btnAuthCode;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.btn_un_view)
    CheckBox btnUnView;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_user_agreement_desc)
    TextView tvUserAgreementDesc;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;

    private CountDownTimer authCodeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void created() {

        // Checking the box shows the password as plain text, and unchecking restores the masked
        // password type. The setSelection call keeps the cursor at the end after the input type
        // changes.
        btnUnView.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPassword.setSelection(etPassword.getText().length());
            }});

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field instead of the change arguments, and tests the length
                // after trimming, so " 12345678901 " counts as 11 characters and enables the
                // button.
                final String phoneNum = etPhoneNum.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum) || phoneNum.length()!=11) {
                    btnAuthCode.setEnabled(false);
                } else {
                    // A valid number resets the button label and cancels a running countdown, so
                    // the button comes back enabled with its label even in the middle of a
                    // countdown.
                    btnAuthCode.setEnabled(true);
                    updateDownTimer("发送验证码");

                    if(authCodeTimer!=null){
                        authCodeTimer.cancel();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            // lastText holds the last filtered value. Only characters in allowedChars survive, so
            // spaces, whitespace and non-ASCII letters are dropped.
            private String lastText = "";
            String allowedChars =
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                + "-/:;()$@\".,?!'[]{}#%^*+=_\\|~";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // setText below fires afterTextChanged again. That nested call sees text equal to
                // lastText and returns, which stops the recursion. For example, "ab c" filters to
                // "abc", and setText("abc") re-enters, matches and exits.
                if (text.equals(lastText)) return;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < text.length(); i++) {
                    if (allowedChars.indexOf(text.charAt(i)) >= 0) {
                        sb.append(text.charAt(i));
                    }
                }
                lastText = sb.toString();
                etPassword.setText(lastText);
                // Setting the text moves the cursor, so it is put back at the end of the filtered
                // value.
                etPassword.setSelection(lastText.length());

            }
        });
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String authCode = etAuthCode.getText().toString().trim();

                // The submit button is enabled only while the trimmed code passes
                // StringUtils.isAuthCode.
                if (StringUtils.isAuthCode(authCode)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void bindEvent() {
        super.bindEvent();

        EventHelper.click(mPresenter, ivTitleArrow, btnAuthCode, btnUnView, btnLogin,tvUserAgreement);
    }

    public void fetch(boolean isForgotPassword) {
        if (isForgotPassword) {
            tvTitleName.setText(R.string.retrieve_password);
            btnLogin.setText(R.string.finished);
            // Forgot-password mode hides both agreement rows. Register mode leaves their
            // visibility unchanged.
            tvUserAgreementDesc.setVisibility(View.GONE);
            tvUserAgreement.setVisibility(View.GONE);
        } else {
            tvTitleName.setText(R.string.register);
            btnLogin.setText(R.string.register);
        }
    }

    public void updateDownTimer(String authCode) {
        btnAuthCode.setText(authCode);
    }

    public String providePhoneNum() {
        return etPhoneNum.getText().toString().trim();
    }

    public String providePassword() {
        // Trimming does not change text the filter produced, because the filter already removes
        // whitespace.
        return etPassword.getText().toString().trim();
    }

    public String provideAuthCode() {
        return etAuthCode.getText().toString().trim();
    }

    public void downTimer(){
        // The timer is built once and reused. onDestroy sets it to null, so a later call builds a
        // new one.
        if(authCodeTimer==null){
            //参数一：计时器从开始到结束的时间
            //参数二：计时的时间间隔
            authCodeTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59999 ms remaining shows as "59s".
                    String timerNum = String.valueOf(millisUntilFinished/1000) + "s";
                    updateDownTimer(timerNum);//改变按钮文字
                }

                @Override
                public void onFinish() {
                    updateDownTimer("获取验证码");
                }
            };
        }

        authCodeTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy, so no later onTick or onFinish writes to btnAuthCode.
        // Setting the field to null forces downTimer to create a new timer.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
        super.onDestroy();
    }
}
