/*
 * Fills the six @BindView fields of a PasswordView from the source and nulls them on unbind, so
 * the view stops holding its widgets. Binding must run before created() attaches the text watcher
 * to etPassword and before bindEvent() wires the clicks.
 */
package org.bridalor.cityfun.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class PasswordView_ViewBinding<T extends PasswordView> implements Unbinder {
  protected T target;

  public PasswordView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.btnPasswordLogin = finder.findRequiredViewAsType(source, R.id.btn_password_login, "field 'btnPasswordLogin'", TextView.class);
    target.tvForgotPassword = finder.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    // Each required lookup fails if its id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.etPassword = null;
    target.btnPasswordLogin = null;
    target.tvForgotPassword = null;
    target.root = null;

    this.target = null;
  }
}
