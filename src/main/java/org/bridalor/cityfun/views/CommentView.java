/*
 * Runs the comment screen: a title that carries the comment count, a list that gives way to an
 * empty-state label, and an input row with the user's avatar and a send button. A text watcher
 * enables send only while the trimmed input is non-empty. Callers store the editable flag through
 * initState; onResume then passes it to flushKeyboard, which combines it with the saved login
 * state to set focus and the keyboard. Clicks on the arrow, send button and input field go to
 * EventHelper with the presenter.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.CommentAdapter;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.KeyboardUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.SPUtils;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.widgets.GlideCircleTransform;

public class CommentView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.iv_comment_user_head)
    ImageView ivCommentUserHead;
    @BindView(R.id.et_comment_text)
    EditText etCommentText;
    @BindView(R.id.btn_comment_send)
    TextView btnCommentSend;
    @BindView(R.id.tv_comments_empty)
    TextView mTvCommentsEmpty;
    /**
     * Set only by initState and read only in onResume, so a change takes effect at the next
     * resume.
     */
    private boolean editable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }


    @Override
    public void created() {
        tvTitleName.setText("评论");
        etCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input of only spaces, such as "   ", still counts as empty and
                // keeps send disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnCommentSend.setEnabled(false);
                    btnCommentSend.setBackgroundResource(R.color.colorSendBg);
                    btnCommentSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    btnCommentSend.setEnabled(true);
                    btnCommentSend.setBackgroundResource(R.color.colorWhite);
                    btnCommentSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextSend));
                }
            }
        });
        // Items are laid out in a vertical list; the adapter is attached later through
        // setUpAdapter.
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * Three outcomes. Editable and logged in: the field gets focus and the keyboard opens. Logged
     * in but not editable: the field is only made focusable by touch. Logged out: the field is
     * made unfocusable whatever the flag says.
     */
    public void flushKeyboard(boolean editable) {
        LogUtil.d("flushKeyboard " + editable);
        if (editable && SPUtils.isLogin(getContext())) {
            etCommentText.setFocusableInTouchMode(true);
            etCommentText.setFocusable(true);
            etCommentText.requestFocus();
            KeyboardUtil.openSoftKeyboard(etCommentText);
        } else {
            if (SPUtils.isLogin(getContext())) {
                LogUtil.d("flushKeyboard setFocusableInTouchMode");
                etCommentText.setFocusableInTouchMode(true);
            } else {
                LogUtil.d("flushKeyboard null");
                etCommentText.setFocusable(false);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read from SPUtils again on each resume, so the field's focus rules follow
        // the current value.
        flushKeyboard(editable);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // The input field is registered for clicks as well as the two buttons.
        EventHelper.click(mPresenter, ivTitleArrow, btnCommentSend, etCommentText);
    }

    @Override
    public void onPause() {
        // The keyboard is closed before the base pause logic runs, while the field is still
        // attached.
        KeyboardUtil.closeSoftKeyboard(etCommentText);
        super.onPause();
    }

    /**
     * A null user leaves the avatar and button unchanged. Otherwise send is enabled and the head
     * image is loaded cropped to a circle, with the default avatar shown while loading or after a
     * failure.
     */
    public void fetchData(User user) {
        if (null != user) {
            btnCommentSend.setEnabled(true);
            Glide.with(getContext())
                    .load(user.getHeadimage())
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(ivCommentUserHead);
        }
    }

    /**
     * A count of 0 gives the bare title plus the empty label, and 5 gives "评论(5)". Any nonzero
     * value, including a negative one, takes the else branch.
     */
    public void updateCommentsCount(int count) {
        String title = "评论";
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
            title += "(" + count + ")";
        }
        tvTitleName.setText(title);
    }

    public void showKeyboard() {
        KeyboardUtil.openSoftKeyboard(etCommentText);
    }

    public void hideKeyboard() {
        KeyboardUtil.closeSoftKeyboard(etCommentText);
        // Clearing the text fires the watcher, which disables the send button again.
        etCommentText.setText("");
    }


    public void setUpAdapter(CommentAdapter adapter) {
        commentRecyclerView.setAdapter(adapter);
    }

    public String getText() {
        // Leading and trailing whitespace is dropped, matching the check that enables send.
        return etCommentText.getText().toString().trim();
    }

    public void initState(boolean editable) {
        this.editable = editable;
    }

    public void showEmptyView() {
        // The visibility check skips redundant updates. Together with hideEmptyView it keeps the
        // list and the empty label from both being visible.
        if (mTvCommentsEmpty.getVisibility() != View.VISIBLE) {
            commentRecyclerView.setVisibility(View.GONE);
            mTvCommentsEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (mTvCommentsEmpty.getVisibility() != View.GONE) {
            mTvCommentsEmpty.setVisibility(View.GONE);
            commentRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
