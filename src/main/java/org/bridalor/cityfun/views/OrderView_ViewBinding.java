/*
 * Assigns the five @BindView fields of an OrderView from views found in the source, and nulls them
 * again on unbind. The MultiStateView field must be bound before OrderView.bindEvent() looks up
 * the message view inside its error state.
 */
package org.bridalor.cityfun.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.MultiStateView;

public class OrderView_ViewBinding<T extends OrderView> implements Unbinder {
  protected T target;

  public OrderView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.orderRecycleView = finder.findRequiredViewAsType(source, R.id.order_recycle_view, "field 'orderRecycleView'", RecyclerView.class);
    target.orderSwipeRefreshWidget = finder.findRequiredViewAsType(source, R.id.order_swipe_refresh_widget, "field 'orderSwipeRefreshWidget'", SwipeRefreshLayout.class);
    // Each lookup fails at once if the id is missing from the inflated layout or has another type,
    // so the layout must contain all five ids.
    target.mOrderRoot = finder.findRequiredViewAsType(source, R.id.order_root, "field 'mOrderRoot'", MultiStateView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.orderRecycleView = null;
    target.orderSwipeRefreshWidget = null;
    target.mOrderRoot = null;

    this.target = null;
  }
}
