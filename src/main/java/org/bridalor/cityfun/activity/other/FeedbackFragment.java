/*
 * Collects a feedback text and an optional contact, keeps an unsent draft in PreferenceStore, and
 * submits it. onCreate restores the draft from the keys "feedback" and "contactStr", finds the
 * views, and then calls initData, initExtra and initView in that order. Submitting adds the device
 * model and OS release in front of the text, sends it through ChannelLoader, clears the stored
 * draft and shows a dialog. The dialog's choice comes back through onDialogResult. onDestroy
 * writes the current fields back as a draft unless feedbackSent shows that a submission went out.
 */
package org.bridalor.cityfun.activity.other;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.activity.share.ChannelLoadCallback;
import org.bridalor.cityfun.activity.share.ChannelSubscribeTask;
import org.bridalor.cityfun.activity.helper.ConnectivityUtil;
import org.bridalor.cityfun.activity.view.BackFeedRelativeLayout;
import org.bridalor.cityfun.data.ChannelLoader;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.PreferenceStore;

public class FeedbackFragment extends BaseFragmentActivity implements View.OnClickListener, ChannelLoadCallback {
    private LinearLayout backLayout, contentLayout;
    EditText contentEdit;
    private EditText contactEdit;
    private TextView titleText;
    private Button submitButton;
    private RelativeLayout rootLayout;
    private BackFeedRelativeLayout keyboardLayout;
    private GestureDetector mGestureDetector;
    boolean isLeft = false;
    private String feedbackStr = "", contactStr = "";
    /**
     * Set only after a successful submit. It stops onDestroy from writing the just-cleared draft
     * back to preferences.
     */
    private boolean feedbackSent = false;

    private void initExtra() {
    }

    private void hideKeyboardAndFinish() {
        // The keyboard is closed through contentEdit's window token before the activity finishes.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        finish();
    }

    /**
     * Needs a connection and non-empty content; on success it clears the saved draft, shows the
     * thank-you dialog and sets feedbackSent so onDestroy does not save the draft back.
     */
    private void submitFeedback() {
        // When the device is offline, nothing is read from the fields and nothing is sent or
        // cleared.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接错误，检查网络", Toast.LENGTH_SHORT).show();
        } else {
            feedbackStr = contentEdit.getText().toString();
            // Editable.toString() does not return null, so in practice the empty-string test is
            // the one that decides.
            if (feedbackStr == null || feedbackStr.equals("")) {
                Toast.makeText(this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
            } else if (feedbackStr != null && !feedbackStr.equals("")) {
                contactStr = contactEdit.getText().toString();
                // Placeholder contact when none was entered
                if (contactStr == null || contactStr.equals("")) {
                    contactStr = "1111";
                }
                // Example: model "X1", release "9" and text "hello" give "{X1,9}hello".
                feedbackStr = "{" + Build.MODEL + "," + Build.VERSION.RELEASE + "}" + feedbackStr;
                ChannelLoader mChannelLoad = new ChannelLoader(this);
                mChannelLoad.sendFeedback(feedbackStr, contactStr);
                // Both draft keys are overwritten with empty strings. The next onCreate therefore
                // restores empty fields.
                PreferenceStore.getInstance().putString(
                        "weizhiSharedName", "feedback", "");
                PreferenceStore.getInstance().putString(
                        "weizhiSharedName", "contactStr", "");
                ChannelSubscribeTask task = new ChannelSubscribeTask();
                // This activity is passed twice, and its onDialogResult receives the dialog's
                // outcome. The array holds the title, the message and the two button labels.
                task.showDialog(FeedbackFragment.this, this, new String[]{
                        "感谢您的反馈!",
                        "特邀您加入核心用户群，\n当面吐槽产品问题!\n别忘啦关注后续版本变化哦!", "以后再说", "加入QQ群"},
                        2);
                // Set after the dialog is shown, so onDestroy skips saveVars from here on.
                feedbackSent = true;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // submitButton and keyboardLayout are found in onCreate before initView is called. Calling
        // initView earlier would hit null fields.
        submitButton.setOnClickListener(this);
        keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
        super.initView();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back image only saves the draft. It does not finish the activity.
        if (i == R.id.back_image) {
            saveVars();
        } else if (i == R.id.textview) {
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(contentEdit, feedbackStr.length());
        } else if (i == R.id.feedback_button) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is closed before submitFeedback runs, whether or not the submission
            // passes its checks.
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            submitFeedback();
        }
    }

    /**
     * Each field is written only when it is non-empty. Clearing a field therefore leaves the old
     * stored value in place. Example: stored draft "abc", the user empties the box and leaves, and
     * "abc" is restored next time.
     */
    public void saveVars() {
        feedbackStr = contentEdit.getText().toString();
        contactStr = contactEdit.getText().toString();
        if (feedbackStr != null && !feedbackStr.equals("")) {
            PreferenceStore.getInstance().putString("weizhiSharedName", "feedback", feedbackStr);
        }
        if (contactStr != null && !contactStr.equals("")) {
            PreferenceStore.getInstance().putString("weizhiSharedName", "contactStr", contactStr);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        contentLayout = (LinearLayout) findViewById(R.id.linear2);
        contentEdit = (EditText) findViewById(R.id.edittext);
        contactEdit = (EditText) findViewById(R.id.contact);

        feedbackStr = PreferenceStore.getInstance().getString(
                "weizhiSharedName", "feedback", "");
        if (feedbackStr != null && !feedbackStr.equals("")) {
            contentEdit.setText(feedbackStr);
        }
        // Puts the cursor at the end of the restored text. With no draft, the default "" puts it
        // at position 0.
        contentEdit.setSelection(feedbackStr.length());

        contactStr = PreferenceStore.getInstance().getString(
                "weizhiSharedName", "contactStr", "");
        if (contactStr != null && !contactStr.equals("")) {
            contactEdit.setText(contactStr);
        }
        contactEdit.setSelection(contactStr.length());

        rootLayout = (RelativeLayout) findViewById(R.id.relative);
        // A tap on the background goes to KeyboardHideClickListener.
        rootLayout.setOnClickListener(new KeyboardHideClickListener(this));

        keyboardLayout = (BackFeedRelativeLayout) findViewById(R.id.keyboardLayout1);

        titleText = (TextView) findViewById(R.id.activity_name);
        titleText.setText("用户反馈");
        submitButton = (Button) findViewById(R.id.feedback_button);
        backLayout = (LinearLayout) findViewById(R.id.top_linear_back);
        backLayout.setOnClickListener(new FeedbackBackClickListener(this));
        // initView must run after the views above are assigned, because it installs listeners on
        // submitButton and keyboardLayout.
        initData();
        initExtra();
        initView();
        mGestureDetector = new GestureDetector(this, new FeedbackGestureListener(this));
    }

    @Override
    public void onDestroy() {
        // Any exit without a successful submit keeps what was typed as a draft.
        if (!feedbackSent) {
            saveVars();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackFragmentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackFragmentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDialogResult(int recordType, boolean isDismiss) {
        // When isDismiss is false, the activity closes right away whatever the recordType. When it
        // is true, type 1 retries the submit and type 2 finishes only if joinQqGroup returns true.
        // Other types do nothing.
        if (!isDismiss) {
            hideKeyboardAndFinish();
            return;
        }
        switch (recordType) {
            case 1:
                submitFeedback();
                break;
            case 2:
                if (ConnectivityUtil.joinQqGroup(this)) {
                    hideKeyboardAndFinish();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
