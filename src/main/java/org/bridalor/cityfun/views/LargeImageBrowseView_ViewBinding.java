/*
 * Fills the pager, arrow, indicator, save button and root fields of a LargeImageBrowseView by
 * resource id from the source, and nulls them on unbind. Each lookup is required and checked
 * against the expected class, so a missing or mismatched view stops binding with an error naming
 * the field.
 */
package org.bridalor.cityfun.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

public class LargeImageBrowseView_ViewBinding<T extends LargeImageBrowseView> implements Unbinder {
  protected T target;

  public LargeImageBrowseView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.large_image_browse_view_pager, "field 'mViewPager'", ViewPager.class);
    target.imgLeftArrow = finder.findRequiredViewAsType(source, R.id.img_left_arrow, "field 'imgLeftArrow'", ImageView.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.imgRightSave = finder.findRequiredViewAsType(source, R.id.img_right_save, "field 'imgRightSave'", ImageView.class);
    target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed per binding; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.imgLeftArrow = null;
    target.indicator = null;
    target.imgRightSave = null;
    target.root = null;

    this.target = null;
  }
}
