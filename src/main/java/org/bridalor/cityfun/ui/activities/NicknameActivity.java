/*
 * Nickname editor: OK returns the trimmed text to the caller in a result intent under "nickname",
 * cancel closes without setting a result, and the delete icon clears the field through the view.
 * An empty entry shows a dialog and keeps the screen open.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.views.NicknameView;

public class NicknameActivity extends SwipeBackActivityPresenterImpl<NicknameView> implements View.OnClickListener {
    public static final int RESAULT_CODE_UPDATE_NICKNAME = 101;


    @Override
    protected void onDestroy() {
        // The input-method leak fix runs before super.onDestroy.
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_title_ok:
                submitNickname();
                break;
            case R.id.tv_title_cancel:
                finish();
                break;
            case R.id.iv_nickname_delete:
                mView.clear();
                break;
        }
    }

    private void submitNickname() {
        // Trimming makes a blank entry count as empty: "  " becomes "" and shows the "nickname
        // cannot be empty" dialog.
        String nickname = mView.provideText().trim();
        if (TextUtils.isEmpty(nickname)) {
            DialogUtils.showOneButtonDialog(this, "昵称不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("nickname", nickname);
            // The result code is 100 with the nickname extra, delivered to the caller's
            // onActivityResult once this screen finishes.
            setResult(100, intent);
            finish();
        }
    }
}
