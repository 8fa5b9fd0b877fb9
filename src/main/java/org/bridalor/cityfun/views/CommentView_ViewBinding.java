/*
 * Wires CommentView's seven annotated widgets, including the title, list, avatar, input, send
 * button and empty label, by resource id and expected type from the source. unbind nulls them all
 * and drops the target, so the view holds no widget references after its layout is gone.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class CommentView_ViewBinding<T extends CommentView> implements Unbinder {
  protected T target;

  /**
   * The send button is looked up as a TextView, so its id may belong to any TextView subclass in
   * the layout.
   */
  public CommentView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.commentRecyclerView = finder.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.ivCommentUserHead = finder.findRequiredViewAsType(source, R.id.iv_comment_user_head, "field 'ivCommentUserHead'", ImageView.class);
    target.etCommentText = finder.findRequiredViewAsType(source, R.id.et_comment_text, "field 'etCommentText'", EditText.class);
    target.btnCommentSend = finder.findRequiredViewAsType(source, R.id.btn_comment_send, "field 'btnCommentSend'", TextView.class);
    target.mTvCommentsEmpty = finder.findRequiredViewAsType(source, R.id.tv_comments_empty, "field 'mTvCommentsEmpty'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first clears target, so a repeat throws here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.commentRecyclerView = null;
    target.ivCommentUserHead = null;
    target.etCommentText = null;
    target.btnCommentSend = null;
    target.mTvCommentsEmpty = null;

    // Clearing the target is what turns a later unbind into the exception above.
    this.target = null;
  }
}
