/*
 * Butter Knife binder for ActionView: bind creates an ActionView_ViewBinding, which fills the two
 * view fields and serves as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActionView_ViewBinder implements ViewBinder<ActionView> {
  @Override
  public Unbinder bind(final Finder finder, final ActionView target, Object source) {
    return new ActionView_ViewBinding<>(target, finder, source);
  }
}
