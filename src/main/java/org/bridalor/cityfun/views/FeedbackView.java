/*
 * Runs a chat-style feedback screen: a list of Feedback messages above a text box and a send
 * label. created seeds the list with one greeting, tints the send label gray or blue as the box
 * empties or fills, and drops typed single spaces. bindEvent sends back-arrow and send taps to the
 * presenter. The presenter reads the text with getEditTxt and adds results with submitFeedback or
 * loads history with fetchFeedback. Both of those need created to have built the adapter first.
 */
package org.bridalor.cityfun.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.FeedbackAdapter;
import org.bridalor.cityfun.bean.Feedback;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.view.ViewImpl;

public class FeedbackView extends ViewImpl {

  @BindView(R.id.iv_title_arrow) ImageView ivTitleArrow;
  @BindView(R.id.tv_title_name) TextView tvTitleName;
  @BindView(R.id.feedback_recycler_view) RecyclerView feedbackRecyclerView;
  @BindView(R.id.et_feedback) EditText etFeedback;
  @BindView(R.id.tv_feedback_send) TextView tvFeedbackSend;
  @BindView(R.id.ll_feedback_root) LinearLayout llFeedbackRoot;
  @BindView(R.id.ll_feedback_send_layout) LinearLayout llFeedbackSendLayout;
  private FeedbackAdapter feedbackAdapter;

  @Override public int getLayoutId() {
    return R.layout.activity_feed_back;
  }

  @Override public void created() {

    tvTitleName.setText(R.string.feedback_suggestions);
    List<Feedback> feedbacks = new ArrayList<>();
    // The greeting is the only item until history arrives; it carries a null first argument, the
    // current time in milliseconds and a last value of 0, whose meaning Feedback defines.
    feedbacks.add(new Feedback(null,
        "hi，欢迎使用" + getContext().getString(R.string.app_name) + "，\n我是你的小助理，有任何问题，都请告诉我吧！",
        new Date().getTime(), 0));
    LogUtil.d("created" + feedbacks.size());
    feedbackAdapter = new FeedbackAdapter(feedbacks);
    feedbackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    feedbackRecyclerView.setItemAnimator(new DefaultItemAnimator());
    feedbackRecyclerView.setAdapter(feedbackAdapter);
    etFeedback.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Runs on every edit, so the colour follows the content: "" gives gray, "a" gives blue.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          tvFeedbackSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextGray));
        } else {
          tvFeedbackSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextBlue));
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    etFeedback.setFilters(new InputFilter[] {spaceFilter });
    LogUtil.d("setAdapter");
  }

  /**
   * Replaces an insertion of exactly one space with "", so a typed space is dropped. Pasted text,
   * or a longer insertion containing spaces, passes through unchanged, since returning null keeps
   * the source.
   */
  private InputFilter spaceFilter = new InputFilter() {
    @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {

      if (source.equals(" ")) {
        return "";
      }
      return null;
    }
  };

  @Override public void bindEvent() {
    super.bindEvent();
    EventHelper.click(mPresenter, ivTitleArrow, tvFeedbackSend);
  }

  public void fetchFeedback(List<Feedback> feedbacks) {
    feedbackAdapter.addAll(feedbacks);
  }

  public void submitFeedback(Feedback feedback) {
    feedbackAdapter.insert(feedback);
    clear();
    // After inserting the message and clearing the box, scrolls the list toward its end so the new
    // message comes into view.
    feedbackRecyclerView.smoothScrollToPosition(feedbackAdapter.getItemCount());
  }

  public void clear() {
    etFeedback.setText("");
  }

  /**
   * Trimmed, so input made only of whitespace such as newlines returns "".
   */
  public String getEditTxt() {
    return etFeedback.getText().toString().trim();
  }
}
