/*
 * Butter Knife binding for RegisterView. The constructor finds the ten @BindView widgets in source
 * by id and assigns them to the target's fields, and unbind sets them back to null. The same
 * object is the Unbinder, and it keeps the target only until it is unbound.
 */
package org.bridalor.cityfun.views;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class RegisterView_ViewBinding<T extends RegisterView> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and checked against the field's class, so a missing id or a mismatched
   * widget, such as btn_un_view not being a CheckBox, fails at bind time.
   */
  public RegisterView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.btnAuthCode = finder.findRequiredViewAsType(source, R.id.btn_auth_code, "field 'btnAuthCode'", Button.class);
    target.etPhoneNum = finder.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.btnUnView = finder.findRequiredViewAsType(source, R.id.btn_un_view, "field 'btnUnView'", CheckBox.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etAuthCode = finder.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvUserAgreementDesc = finder.findRequiredViewAsType(source, R.id.tv_user_agreement_desc, "field 'tvUserAgreementDesc'", TextView.class);
    target.tvUserAgreement = finder.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every field to null drops the view references. Code that runs after unbinding, such
    // as a text watcher or the countdown timer, would then find these fields null.
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.btnAuthCode = null;
    target.etPhoneNum = null;
    target.btnUnView = null;
    target.etPassword = null;
    target.etAuthCode = null;
    target.btnLogin = null;
    target.tvUserAgreementDesc = null;
    target.tvUserAgreement = null;

    this.target = null;
  }
}
