/*
 * Butter Knife binder for AboutView: bind creates an AboutView_ViewBinding, which fills the view
 * fields and is returned as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutView_ViewBinder implements ViewBinder<AboutView> {
  @Override
  public Unbinder bind(final Finder finder, final AboutView target, Object source) {
    return new AboutView_ViewBinding<>(target, finder, source);
  }
}
