/*
 * Fills MessageListView's three annotated view fields when built and sets them to null in unbind.
 * Each lookup is required, so a missing id or a view of the wrong type fails at bind time, with
 * the quoted field name in the error.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.MultiStateView;

public class MessageListView_ViewBinding<T extends MessageListView> implements Unbinder {
  protected T target;

  public MessageListView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMessageRecyclerView = finder.findRequiredViewAsType(source, R.id.message_recycler_view, "field 'mMessageRecyclerView'", RecyclerView.class);
    target.mMessagePtrFrame = finder.findRequiredViewAsType(source, R.id.message_ptr_frame, "field 'mMessagePtrFrame'", PtrFrameLayout.class);
    target.mMsgMulti = finder.findRequiredViewAsType(source, R.id.msg_multi, "field 'mMsgMulti'", MultiStateView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageRecyclerView = null;
    target.mMessagePtrFrame = null;
    target.mMsgMulti = null;

    this.target = null;
  }
}
