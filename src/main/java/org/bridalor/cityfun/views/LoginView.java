/*
 * Login screen view: it sets the title, keeps the next button enabled only while the phone field
 * holds exactly eleven characters after trimming, and sends clicks on the back arrow, next,
 * register, the two social login entries and the protocol link to the presenter. getInputMobiles
 * gives callers the same trimmed text that the check uses.
 */
package org.bridalor.cityfun.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;

public class LoginView extends ViewImpl {
    @BindView(R.id.tv_title_name)
    TextView  tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.et_login_phone_num)
    EditText  etLoginPhoneNum;
    @BindView(R.id.btn_login_next)
    TextView  btnLoginNext;
    @BindView(R.id.tv_login_register)
    TextView  tvLoginRegister;
    @BindView(R.id.tv_login_weixin)
    TextView  tvLoginWeixin;
    @BindView(R.id.tv_login_qq)
    TextView  tvLoginQq;
    @BindView(R.id.tv_login_protocol)
    TextView  tvLoginProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void created() {
        // The title string is set here, so the layout's own text for this view is replaced.
        tvTitleName.setText(getContext().getString(R.string.login_activity_login));

        etLoginPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field, not s, and trims it, so outer spaces don't count: ten digits
                // plus a space disables the button, eleven digits plus a space enables it.
                String tempPhone = etLoginPhoneNum.getText()
                                                  .toString()
                                                  .trim();
                // 手机号码长度为 11 位
                if (TextUtils.isEmpty(tempPhone) || tempPhone.length() != 11) {
                    btnLoginNext.setEnabled(false);
                } else {
                    btnLoginNext.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

        });
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // Each listed view gets one click handler that forwards to the presenter.
        EventHelper.click(mPresenter, ivTitleArrow, btnLoginNext, tvLoginRegister, tvLoginWeixin, tvLoginQq, tvLoginProtocol);
    }

    /**
     * Trimmed like the length check, so while the button is enabled this returns exactly 11
     * characters.
     */
    public String getInputMobiles() {
        return etLoginPhoneNum.getText()
                              .toString()
                              .trim();
    }
}
