/*
 * Butter Knife entry point: binds an OrderView by creating an OrderView_ViewBinding, returned as
 * its Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderView_ViewBinder implements ViewBinder<OrderView> {
  @Override public Unbinder bind(Finder finder, OrderView target, Object source) {
    return new OrderView_ViewBinding<>(target, finder, source);
  }
}
