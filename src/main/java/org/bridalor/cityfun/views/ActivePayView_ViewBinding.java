/*
 * Assigns six fields of an ActivePayView from the source by id: the title bar, event title, order
 * text, pay button and success notice. unbind sets them back to null.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

/**
 * Assigns the payment screen's views by id and clears them on unbind.
 */
public class ActivePayView_ViewBinding<T extends ActivePayView> implements Unbinder {
  /**
   * Kept for unbind and null after it, which makes a second unbind throw.
   */
  protected T target;

  public ActivePayView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another class throws here with the quoted field name, so the
    // layout must define all six views.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvActivePayTitle = finder.findRequiredViewAsType(source, R.id.tv_active_pay_title, "field 'tvActivePayTitle'", TextView.class);
    target.tvActivePayOrder = finder.findRequiredViewAsType(source, R.id.tv_active_pay_order, "field 'tvActivePayOrder'", TextView.class);
    target.tvActivePayCommit = finder.findRequiredViewAsType(source, R.id.tv_active_pay_commit, "field 'tvActivePayCommit'", TextView.class);
    target.tvActivePaySuccess = finder.findRequiredViewAsType(source, R.id.tv_active_pay_success, "field 'tvActivePaySuccess'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvActivePayTitle = null;
    target.tvActivePayOrder = null;
    target.tvActivePayCommit = null;
    target.tvActivePaySuccess = null;

    // Cleared last, after the fields, so the check above guards any repeat call.
    this.target = null;
  }
}
