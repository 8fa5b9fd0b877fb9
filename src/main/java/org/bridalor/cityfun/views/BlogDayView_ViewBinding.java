/*
 * Assigns the views of a BlogDayView: the newest-entry label, a StackView and its layout, the
 * title, the history block and its title row, a RecyclerView and a PtrFrameLayout pull-to-refresh
 * frame. The constructor writes straight into the target's fields, so those fields must be
 * reachable from this package. unbind nulls the same eight fields and then the target reference.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.StackView;

/**
 * Binds all eight views by id. A missing id throws while binding.
 */
public class BlogDayView_ViewBinding<T extends BlogDayView> implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind tests it to reject a second call.
   */
  protected T target;

  public BlogDayView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view found is not of the given class; the
    // quoted field name appears in that message.
    target.fragmentBlogDayNewestTxt = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_newest_txt, "field 'fragmentBlogDayNewestTxt'", TextView.class);
    target.fragmentBlogDayStackView = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_stack_view, "field 'fragmentBlogDayStackView'", StackView.class);
    target.fragmentBlogDayStackLayout = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_stack_layout, "field 'fragmentBlogDayStackLayout'", RelativeLayout.class);
    target.fragmentBlogDayTitleName = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_title_name, "field 'fragmentBlogDayTitleName'", TextView.class);
    target.fragmentBlogDayHistoryLayout = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_history_layout, "field 'fragmentBlogDayHistoryLayout'", RelativeLayout.class);
    target.fragmentBlogDayHistoryTitleLayout = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_history_title_layout, "field 'fragmentBlogDayHistoryTitleLayout'", LinearLayout.class);
    target.fragmentBlogDayRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_recycler_view, "field 'fragmentBlogDayRecyclerView'", RecyclerView.class);
    target.fragmentBlogDayPtrFrame = finder.findRequiredViewAsType(source, R.id.fragment_blog_day_ptr_frame, "field 'fragmentBlogDayPtrFrame'", PtrFrameLayout.class);
  }

  /**
   * After unbind, every public method dereferences null fields without checking. None may be
   * called after this point.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call throws here because the last line below nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentBlogDayNewestTxt = null;
    target.fragmentBlogDayStackView = null;
    target.fragmentBlogDayStackLayout = null;
    target.fragmentBlogDayTitleName = null;
    target.fragmentBlogDayHistoryLayout = null;
    target.fragmentBlogDayHistoryTitleLayout = null;
    target.fragmentBlogDayRecyclerView = null;
    target.fragmentBlogDayPtrFrame = null;

    // Dropping the target reference releases the BlogDayView from this binding.
    this.target = null;
  }
}
