/*
 * Shows the sign-up form for an activity: the activity's title, time, place and per-person cost,
 * plus fields for name, weixin and phone and a head-count stepper. A presenter reads the form back
 * through the provide methods. bindEvent forwards clicks on the back arrow, minus, plus, commit
 * and agreement views to mPresenter. created prefills the phone and wires the focus, touch and
 * text listeners. fetchApply can later overwrite all three fields with a saved application, and
 * updateNumber keeps the head count within 1..max.
 */
package org.bridalor.cityfun.views;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.ClearableEditText;

public class ActiveApplyView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_active_apply_title)
    TextView tvActiveApplyTitle;
    @BindView(R.id.tv_active_apply_time)
    TextView tvActiveApplyTime;
    @BindView(R.id.tv_active_apply_location)
    TextView tvActiveApplyLocation;
    @BindView(R.id.tv_active_apply_cost)
    TextView tvActiveApplyCost;
    @BindView(R.id.et_active_apply_name)
    ClearableEditText etActiveApplyName;
    @BindView(R.id.et_active_apply_weixin)
    ClearableEditText etActiveApplyWeixin;
    @BindView(R.id.et_active_apply_phone)
    ClearableEditText etActiveApplyPhone;
    @BindView(R.id.tv_active_apply_sub)
    TextView tvActiveApplySub;
    @BindView(R.id.tv_active_apply_add)
    TextView tvActiveApplyAdd;
    @BindView(R.id.tv_active_apply_agreement)
    TextView tvActiveApplyAgreement;
    @BindView(R.id.tv_active_apply_commit)
    TextView tvActiveApplyCommit;
    @BindView(R.id.tv_active_apply_number)
    TextView tvActiveApplyNumber;
    @BindView(R.id.rl_top_layout)
    RelativeLayout rlTopLayout;
    @BindView(R.id.ll_active_apply_container)
    LinearLayout llActiveApplyContainer;
    @BindView(R.id.ll_active_apply_root)
    LinearLayout llActiveApplyRoot;

    /**
     * This rejects an inserted chunk only when it is exactly one space; returning null keeps the
     * input as typed. Typing " " is dropped, but pasting "a b" is kept whole.
     */
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return source.equals(" ") ? "" : null;
        }
    };
    /**
     * Shared by the three edit fields. Gaining focus hides the top title bar; losing focus shows
     * it again and hides the keyboard.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) rlTopLayout.setVisibility(View.GONE);
            else {
                rlTopLayout.setVisibility(View.VISIBLE);
                KeyboardUtil.hideKeyboard(v);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_apply;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // All five views report to the same presenter, which must tell them apart by view.
        EventHelper.click(mPresenter, ivTitleArrow, tvActiveApplySub, tvActiveApplyAdd, tvActiveApplyCommit, tvActiveApplyAgreement);
    }

    @Override
    public void created() {
        tvTitleName.setText("活动报名");
        // The device number is only a first guess; the stored account overwrites it below when
        // that account is a mobile number.
        etActiveApplyPhone.setText(DeviceUtils.getPhoneNumber(getContext()));
        // setFilters replaces any existing filters, so the name accepts no single-space input and
        // at most 10 characters.
        etActiveApplyName.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(10)});
        String account = SPUtils.getCurrentUser(getContext()).getAccount();
        if (StringUtils.isMobileNum(account)) // 如果手机
            etActiveApplyPhone.setText(account);
        etActiveApplyPhone.setOnFocusChangeListener(focusChangeListener);
        etActiveApplyWeixin.setOnFocusChangeListener(focusChangeListener);
        etActiveApplyName.setOnFocusChangeListener(focusChangeListener);
        // A tap on the root or the container ends by moving focus to the root layout. That takes
        // focus from the edit fields, so focusChangeListener restores the title bar and hides the
        // keyboard. Returning true consumes every touch event.
        View.OnTouchListener mTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        llActiveApplyRoot.setFocusable(true);
                        llActiveApplyRoot.setFocusableInTouchMode(true);
                        llActiveApplyRoot.requestFocus();
                        break;
                }
                return true;
            }
        };
        llActiveApplyRoot.setOnTouchListener(mTouchListener);
        llActiveApplyContainer.setOnTouchListener(mTouchListener);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit state follows only the field being edited. Clearing any one field
                // disables commit, and typing in any one enables it even when the others are
                // empty.
                if (TextUtils.isEmpty(s)) tvActiveApplyCommit.setEnabled(false);
                else tvActiveApplyCommit.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watchers are added after the phone prefill above, so the prefill does not change the
        // commit state, but later setText calls do.
        etActiveApplyPhone.addTextChangedListener(textWatcher);
        etActiveApplyName.addTextChangedListener(textWatcher);
        etActiveApplyWeixin.addTextChangedListener(textWatcher);
    }

    /**
     * A null apply is ignored. Each setText fires the text watcher, so the phone field, set last,
     * decides the final commit state.
     */
    public void fetchApply(Apply apply) {
        if (apply == null) return;
        etActiveApplyName.setText(apply.getUsername());
        etActiveApplyWeixin.setText(apply.getWxcode());
        etActiveApplyPhone.setText(apply.getMobile());
    }

    public void fetchActive(Active active) {
        if (active == null) return;
        tvActiveApplyTitle.setText(active.getTitle());
        tvActiveApplyTime.setText(active.getShowtime());
        tvActiveApplyLocation.setText(active.getAddr());

        // Plain concatenation: a cost of "50" with unit "元" gives "50元/位".
        String s = active.getCost() + active.getUnit() + "/位";
        tvActiveApplyCost.setText(s);
    }

    public String provideUserName() {
        return etActiveApplyName.getText().toString();
    }

    public String provideWeiXin() {
        return etActiveApplyWeixin.getText().toString();
    }

    public String providePhone() {
        return etActiveApplyPhone.getText().toString();
    }

    /**
     * This relies on the label holding a decimal integer; any other text makes Integer.valueOf
     * throw NumberFormatException.
     */
    public int provideNumber() {
        return Integer.valueOf(tvActiveApplyNumber.getText().toString());
    }

    /**
     * An out-of-range n (0 or less, or above max) changes nothing. Minus is disabled at 1 and plus
     * at max, so when max is 1 both are disabled. With n=3 and max=5, both are enabled and the
     * label shows "3".
     */
    public void updateNumber(int n, int max) {
        if (n <= 0 || n > max) return;
        if (1 == n) tvActiveApplySub.setEnabled(false);
        else tvActiveApplySub.setEnabled(true);

        if (n == max) tvActiveApplyAdd.setEnabled(false);
        else tvActiveApplyAdd.setEnabled(true);
        tvActiveApplyNumber.setText(String.valueOf(n));
    }

    /**
     * This sets the commit state directly; the next text change in any field overrides it.
     */
    public void unable() {
        tvActiveApplyCommit.setEnabled(false);
    }

    public void enable() {
        tvActiveApplyCommit.setEnabled(true);
    }
}
