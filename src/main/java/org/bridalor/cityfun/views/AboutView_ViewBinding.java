/*
 * Fills AboutView's three annotated fields by looking up each resource id in the source as the
 * declared widget type. unbind nulls those fields and releases the target.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class AboutView_ViewBinding<T extends AboutView> implements Unbinder {
  protected T target;

  public AboutView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call stops here with an exception instead
    // of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvAppVersion = null;

    this.target = null;
  }
}
