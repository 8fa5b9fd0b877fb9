/*
 * Looks up the seven views a FeedbackView needs by resource id in the source, stores them in its
 * fields and clears them on unbind. Every lookup is required and checked against the field's
 * class, so a layout missing any id fails during binding instead of leaving a null field.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class FeedbackView_ViewBinding<T extends FeedbackView> implements Unbinder {
  protected T target;

  public FeedbackView_ViewBinding(T target, Finder finder, Object source) {
    // The target is kept so unbind can reach the same fields later.
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.feedbackRecyclerView = finder.findRequiredViewAsType(source, R.id.feedback_recycler_view, "field 'feedbackRecyclerView'", RecyclerView.class);
    target.etFeedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackSend = finder.findRequiredViewAsType(source, R.id.tv_feedback_send, "field 'tvFeedbackSend'", TextView.class);
    target.llFeedbackRoot = finder.findRequiredViewAsType(source, R.id.ll_feedback_root, "field 'llFeedbackRoot'", LinearLayout.class);
    target.llFeedbackSendLayout = finder.findRequiredViewAsType(source, R.id.ll_feedback_send_layout, "field 'llFeedbackSendLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.feedbackRecyclerView = null;
    target.etFeedback = null;
    target.tvFeedbackSend = null;
    target.llFeedbackRoot = null;
    target.llFeedbackSendLayout = null;

    // Dropping the target last makes it the marker for the cleared state.
    this.target = null;
  }
}
