/*
 * Creates the view binding for an ActivePayView. The returned object has already assigned all six
 * view fields and is what later unbinds them.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for an ActivePayView.
 */
public final class ActivePayView_ViewBinder implements ViewBinder<ActivePayView> {
  @Override
  public Unbinder bind(final Finder finder, final ActivePayView target, Object source) {
    return new ActivePayView_ViewBinding<>(target, finder, source);
  }
}
