/*
 * Fills the list, its pull-to-refresh container and the network error frame of an ActiveView from
 * the source. unbind sets all three back to null.
 */
package org.bridalor.cityfun.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;

/**
 * Binds the three views by id. A missing id throws while binding, so the layout must contain all
 * of them.
 */
public class ActiveView_ViewBinding<T extends ActiveView> implements Unbinder {
  /**
   * Null after unbind, so a second call throws IllegalStateException.
   */
  protected T target;

  public ActiveView_ViewBinding(T target, Finder finder, Object source) {
    // Saved first so unbind later reaches the same target.
    this.target = target;

    target.activeRecyclerView = finder.findRequiredViewAsType(source, R.id.active_recycler_view, "field 'activeRecyclerView'", RecyclerView.class);
    target.activeSwipeRefreshWidget = finder.findRequiredViewAsType(source, R.id.active_swipe_refresh_widget, "field 'activeSwipeRefreshWidget'", SwipeRefreshLayout.class);
    target.netErrorLayout = finder.findRequiredViewAsType(source, R.id.net_error_layout, "field 'netErrorLayout'", FrameLayout.class);
  }

  /**
   * Clears the fields on unbind. ActiveView's null checks rely on this.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activeRecyclerView = null;
    target.activeSwipeRefreshWidget = null;
    target.netErrorLayout = null;

    // Releasing the binding's reference to the target is the last step.
    this.target = null;
  }
}
