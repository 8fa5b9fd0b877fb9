/*
 * Fills the view fields of an ActiveApplyView from its layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws IllegalStateException
 * when an id is missing or its view has another type, so the layout and these lines must change
 * together; the quoted field name only appears in that error message.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.ClearableEditText;

/**
 * Assigns the views by id and clears them on unbind.
 */
public class ActiveApplyView_ViewBinding<T extends ActiveApplyView> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * source is the root view or activity the ids are searched in; the finder decides how.
   */
  public ActiveApplyView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fields are assigned directly, so they must not be private in ActiveApplyView.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvActiveApplyTitle = finder.findRequiredViewAsType(source, R.id.tv_active_apply_title, "field 'tvActiveApplyTitle'", TextView.class);
    target.tvActiveApplyTime = finder.findRequiredViewAsType(source, R.id.tv_active_apply_time, "field 'tvActiveApplyTime'", TextView.class);
    target.tvActiveApplyLocation = finder.findRequiredViewAsType(source, R.id.tv_active_apply_location, "field 'tvActiveApplyLocation'", TextView.class);
    target.tvActiveApplyCost = finder.findRequiredViewAsType(source, R.id.tv_active_apply_cost, "field 'tvActiveApplyCost'", TextView.class);
    // The three inputs must be ClearableEditText in the layout; a plain EditText at these ids
    // fails the type check.
    target.etActiveApplyName = finder.findRequiredViewAsType(source, R.id.et_active_apply_name, "field 'etActiveApplyName'", ClearableEditText.class);
    target.etActiveApplyWeixin = finder.findRequiredViewAsType(source, R.id.et_active_apply_weixin, "field 'etActiveApplyWeixin'", ClearableEditText.class);
    target.etActiveApplyPhone = finder.findRequiredViewAsType(source, R.id.et_active_apply_phone, "field 'etActiveApplyPhone'", ClearableEditText.class);
    target.tvActiveApplySub = finder.findRequiredViewAsType(source, R.id.tv_active_apply_sub, "field 'tvActiveApplySub'", TextView.class);
    target.tvActiveApplyAdd = finder.findRequiredViewAsType(source, R.id.tv_active_apply_add, "field 'tvActiveApplyAdd'", TextView.class);
    target.tvActiveApplyAgreement = finder.findRequiredViewAsType(source, R.id.tv_active_apply_agreement, "field 'tvActiveApplyAgreement'", TextView.class);
    target.tvActiveApplyCommit = finder.findRequiredViewAsType(source, R.id.tv_active_apply_commit, "field 'tvActiveApplyCommit'", TextView.class);
    target.tvActiveApplyNumber = finder.findRequiredViewAsType(source, R.id.tv_active_apply_number, "field 'tvActiveApplyNumber'", TextView.class);
    target.rlTopLayout = finder.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'rlTopLayout'", RelativeLayout.class);
    target.llActiveApplyContainer = finder.findRequiredViewAsType(source, R.id.ll_active_apply_container, "field 'llActiveApplyContainer'", LinearLayout.class);
    // Lookups run in order, so the first missing id in this list is the one reported.
    target.llActiveApplyRoot = finder.findRequiredViewAsType(source, R.id.ll_active_apply_root, "field 'llActiveApplyRoot'", LinearLayout.class);
  }

  /**
   * Clears every bound reference so the view tree can be released; the fields must not be used
   * after unbind.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the references held by the target are cleared; the views themselves are not changed.
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvActiveApplyTitle = null;
    target.tvActiveApplyTime = null;
    target.tvActiveApplyLocation = null;
    target.tvActiveApplyCost = null;
    target.etActiveApplyName = null;
    target.etActiveApplyWeixin = null;
    target.etActiveApplyPhone = null;
    target.tvActiveApplySub = null;
    target.tvActiveApplyAdd = null;
    target.tvActiveApplyAgreement = null;
    target.tvActiveApplyCommit = null;
    target.tvActiveApplyNumber = null;
    target.rlTopLayout = null;
    target.llActiveApplyContainer = null;
    target.llActiveApplyRoot = null;

    // Dropping the target last ends the binding's own reference to the view object.
    this.target = null;
  }
}
