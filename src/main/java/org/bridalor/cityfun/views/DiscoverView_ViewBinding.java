/*
 * Wires a DiscoverView's layout views into its package-visible fields and later clears them. The
 * constructor looks up each view by resource id in the source through the Butter Knife Finder.
 * unbind nulls every field and drops the target, so the constructor must run first and unbind at
 * most once.
 */
package org.bridalor.cityfun.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.MultiStateView;
import org.bridalor.cityfun.widgets.RecyclerTabLayout;

import ru.noties.scrollable.ScrollableLayout;

public class DiscoverView_ViewBinding<T extends DiscoverView> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public DiscoverView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes the Finder fail, and
    // the quoted field name labels that error.
    target.mDiscoverTitleLayout = finder.findRequiredViewAsType(source, R.id.discover_title_layout, "field 'mDiscoverTitleLayout'", RelativeLayout.class);
    target.mRecyclerTabLayout = finder.findRequiredViewAsType(source, R.id.recycler_tab_layout, "field 'mRecyclerTabLayout'", RecyclerTabLayout.class);
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mScrollableLayout = finder.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mFlAdd = finder.findRequiredViewAsType(source, R.id.iv_add, "field 'mFlAdd'", ImageView.class);
    target.mVMb = finder.findRequiredView(source, R.id.v_mb, "field 'mVMb'");
    target.mDiscoverRoot = finder.findRequiredViewAsType(source, R.id.discover_root, "field 'mDiscoverRoot'", MultiStateView.class);
    target.mVLine = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mIvDiscoverLogin = finder.findRequiredViewAsType(source, R.id.iv_discover_login, "field 'mIvDiscoverLogin'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends up here, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDiscoverTitleLayout = null;
    target.mRecyclerTabLayout = null;
    target.mViewpager = null;
    target.mScrollableLayout = null;
    target.mFlAdd = null;
    target.mVMb = null;
    target.mDiscoverRoot = null;
    target.mVLine = null;
    target.mIvDiscoverLogin = null;

    this.target = null;
  }
}
