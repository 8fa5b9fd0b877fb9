/*
 * Creates the view binding for an ActiveCertView when Butter Knife binds one.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a ActiveCertView.
 */
public final class ActiveCertView_ViewBinder implements ViewBinder<ActiveCertView> {
  @Override
  public Unbinder bind(final Finder finder, final ActiveCertView target, Object source) {
    // The constructor assigns every field before returning, and the returned Unbinder is what
    // clears them later.
    return new ActiveCertView_ViewBinding<>(target, finder, source);
  }
}
