/*
 * Password entry screen. created() sets the title and watches the password box, enabling the login
 * button only while StringUtils.isPassword accepts the current text. Clicks on back, login and
 * forgot-password go to the presenter, which reads the entry through getPassword().
 */
package org.bridalor.cityfun.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.view.ViewImpl;

public class PasswordView extends ViewImpl {
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_password_login)
    TextView btnPasswordLogin;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.root)
    RelativeLayout root;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void created() {
        tvTitleName.setText(R.string.title_input_password);
        // Until the first edit, the login button keeps whatever enabled state the layout gives it.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is re-run on every edit, so deleting characters can disable the button
                // again; it reads the EditText, whose text is the same as s here.
                if (StringUtils.isPassword(etPassword.getText().toString())) {
                    btnPasswordLogin.setEnabled(true);

                } else {
                    btnPasswordLogin.setEnabled(false);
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
        EventHelper.click(mPresenter, ivTitleArrow, btnPasswordLogin, tvForgotPassword);
    }

    public String getPassword() {

        // Returns the text as typed, without trimming.
        return etPassword.getText().toString();
    }


}
