/*
 * Assigns ActionView's title text and back-arrow image by resource id and declared type from the
 * source, and nulls both fields when unbind is called.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class ActionView_ViewBinding<T extends ActionView> implements Unbinder {
  protected T target;

  public ActionView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Binding is one-shot: once target is cleared below, another unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;

    this.target = null;
  }
}
