/*
 * Screen view for changing the current user's nickname. Once its fields are bound, created() fills
 * the title bar texts and prefills the edit box with the stored nickname, with the cursor at its
 * end. Clicks on cancel, finished and the delete icon go to the presenter through EventHelper. The
 * presenter reads the entry with provideText() and can empty the box with clear().
 */
package org.bridalor.cityfun.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.view.ViewImpl;

/**
 * 修改用户昵称
 */

public class NicknameView extends ViewImpl {


    @BindView(R.id.tv_title_cancel)
    TextView tvTitleCancel;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_title_ok)
    TextView tvTitleOk;
    @BindView(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;

    @BindView(R.id.iv_nickname_delete)
    ImageView ivNicknameDelete;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }


    @Override
    public void bindEvent() {
        super.bindEvent();

        // Only these three views get click handling; the title layout itself is bound but not
        // wired.
        EventHelper.click(mPresenter, tvTitleCancel, tvTitleOk, ivNicknameDelete);
    }

    @Override
    public void created() {
        tvTitleCancel.setText(R.string.cancel);
        tvTitleName.setText(R.string.nickname);
        tvTitleOk.setText(R.string.finished);

        String nickname = SPUtils.getCurrentUser(getContext()).getNickname();

        etNickname.setText(nickname);
        // Requires a non-null stored nickname, because its length sets the cursor position, e.g.
        // "abc" puts the cursor at 3.
        etNickname.setSelection(nickname.length());


    }

    public String provideText() {
        // Returns the text exactly as typed, untrimmed, so an empty box yields "".
        return etNickname.getText().toString();

    }

    public void clear() {
        etNickname.setText("");
    }
}
