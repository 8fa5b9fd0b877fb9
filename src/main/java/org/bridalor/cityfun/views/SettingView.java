/*
 * Settings screen view with push, cache-size, update-check and logout rows, plus helpers for the
 * clear-cache dialog and the update-check spinner. created connects the push switch so that each
 * toggle is saved under "is_receive_message" in "user_sp", then calls refreshViews. refreshViews
 * colours the logout row by login state, restores the switch (default true), shows the cache size
 * and sets the version hint. The clickable rows are passed to EventHelper.click with mPresenter.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.ClearUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.DialogClear;
import org.bridalor.cityfun.widgets.SwitchButton;

public class SettingView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_setting_feedback)
    TextView tvSettingFeedback;
    @BindView(R.id.tv_setting_grade)
    TextView tvSettingGrade;
    @BindView(R.id.switch_is_push)
    SwitchButton switchIsPush;
    @BindView(R.id.rl_setting_refresh)
    RelativeLayout rlSettingRefresh;
    @BindView(R.id.tv_setting_check_update)
    TextView tvSettingCheckUpdate;
    @BindView(R.id.pb_setting_loading)
    ProgressBar pbSettingLoading;
    @BindView(R.id.tv_setting_about)
    TextView tvSettingAbout;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    private DialogClear clearDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void created() {

        switchIsPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written straight to preferences. refreshViews reads the same file
                // and key, with true as the default.
                SPUtils.putBoolean(getContext(),"user_sp","is_receive_message",isChecked);
            }
        });

        refreshViews();
    }

    private void refreshViews() {
        // The logout row gets one colour when logged out and the red button colour when logged in.
        if (!SPUtils.isLogin(getContext())) {
            tvLoginOut.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextPink));
        } else {
            tvLoginOut.setTextColor(ContextCompat.getColor(getContext(), R.color.colorButtonRedNormal));
        }

        switchIsPush.setChecked(SPUtils.getBoolean(getContext(),"user_sp", "is_receive_message", true));

        updateCacheSize();

        showVersionHint();
    }

    private void showVersionHint() {
        // Only a positive StringUtils.compareVersion(server, local) switches the text to the
        // new-version message. Any exception keeps the up-to-date text.
        final String localVersion = DeviceUtils.getVersionName();
        //保存的 serverVersionName默认为0
        String serverVersionName = SPUtils.getString(getContext(),"app_sp","update_app","0");

        String desc = "当前已是最新版本";
        try {
            int result = StringUtils.compareVersion(serverVersionName, localVersion);
            if (result > 0) {
                desc = "有新版本 v" + serverVersionName + "可用";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        tvSettingCheckUpdate.setText(desc);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();

        EventHelper.click(mPresenter, ivTitleArrow, rlClearCache, rlSettingRefresh, tvSettingGrade,
        tvSettingFeedback, tvSettingAbout,tvLoginOut);
    }

    public void updateCacheSize() {
        tvCacheSize.setText(ClearUtil.getCacheSize(getContext()));
    }

    public void showDialog() {
        // The dialog is created lazily and reused while it exists. hideDialog finishes it and
        // drops it, so the next showDialog builds a fresh one.
        if (clearDialog == null) {
            clearDialog = new DialogClear(getContext());
        }
        clearDialog.showClearDialog();
    }

    public void hideDialog() {
        if (clearDialog != null) {
            clearDialog.finish();
            clearDialog = null;
        }
    }

    public void showLoading(){
        // The spinner and the update text never show together: showLoading hides the text, and
        // hideLoading brings it back.
        pbSettingLoading.setVisibility(View.VISIBLE);
        tvSettingCheckUpdate.setVisibility(View.GONE);
    }

    public void hideLoading(){
        pbSettingLoading.setVisibility(View.GONE);
        tvSettingCheckUpdate.setVisibility(View.VISIBLE);
    }
}
