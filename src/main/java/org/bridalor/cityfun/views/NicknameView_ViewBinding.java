/*
 * Looks up each @BindView field of a NicknameView in the given source and assigns it. On unbind it
 * nulls those fields, so the view no longer holds its widgets. Binding must happen before
 * created() or bindEvent() touch the fields, and unbinding may happen only once.
 */
package org.bridalor.cityfun.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class NicknameView_ViewBinding<T extends NicknameView> implements Unbinder {
  protected T target;

  public NicknameView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTitleCancel = finder.findRequiredViewAsType(source, R.id.tv_title_cancel, "field 'tvTitleCancel'", TextView.class);
    target.tvTitleOk = finder.findRequiredViewAsType(source, R.id.tv_title_ok, "field 'tvTitleOk'", TextView.class);
    target.rlTitleLayout = finder.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.ivNicknameDelete = finder.findRequiredViewAsType(source, R.id.iv_nickname_delete, "field 'ivNicknameDelete'", ImageView.class);
    target.etNickname = finder.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.tvTitleCancel = null;
    target.tvTitleOk = null;
    target.rlTitleLayout = null;
    target.ivNicknameDelete = null;
    target.etNickname = null;

    this.target = null;
  }
}
