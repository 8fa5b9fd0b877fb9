/*
 * Creates the view binding for an ActiveView. The constructor called here assigns the recycler
 * view, the swipe refresh widget and the network error layout.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a ActiveView.
 */
public final class ActiveView_ViewBinder implements ViewBinder<ActiveView> {
  @Override
  public Unbinder bind(final Finder finder, final ActiveView target, Object source) {
    return new ActiveView_ViewBinding<>(target, finder, source);
  }
}
