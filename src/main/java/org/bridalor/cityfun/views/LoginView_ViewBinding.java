/*
 * Fills LoginView's eight annotated view fields when built and sets them to null in unbind. Every
 * lookup is required, so a missing id or a view of the wrong type fails at bind time, with the
 * quoted field name in the error. The fields are package-visible, which lets this class assign
 * them directly.
 */
package org.bridalor.cityfun.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class LoginView_ViewBinding<T extends LoginView> implements Unbinder {
  protected T target;

  public LoginView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All lookups run in the constructor, so the view fields exist before created() uses them.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.etLoginPhoneNum = finder.findRequiredViewAsType(source, R.id.et_login_phone_num, "field 'etLoginPhoneNum'", EditText.class);
    target.btnLoginNext = finder.findRequiredViewAsType(source, R.id.btn_login_next, "field 'btnLoginNext'", TextView.class);
    target.tvLoginRegister = finder.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    target.tvLoginWeixin = finder.findRequiredViewAsType(source, R.id.tv_login_weixin, "field 'tvLoginWeixin'", TextView.class);
    target.tvLoginQq = finder.findRequiredViewAsType(source, R.id.tv_login_qq, "field 'tvLoginQq'", TextView.class);
    target.tvLoginProtocol = finder.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbind works only once; after the first call target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.etLoginPhoneNum = null;
    target.btnLoginNext = null;
    target.tvLoginRegister = null;
    target.tvLoginWeixin = null;
    target.tvLoginQq = null;
    target.tvLoginProtocol = null;

    // Dropping the target releases the view and marks the bindings as cleared.
    this.target = null;
  }
}
