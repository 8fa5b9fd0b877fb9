/*
 * Creates the view binding for an ActiveDetailView. bind returns a binding whose constructor has
 * already filled the five view fields.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a ActiveDetailView.
 */
public final class ActiveDetailView_ViewBinder implements ViewBinder<ActiveDetailView> {
  @Override
  public Unbinder bind(final Finder finder, final ActiveDetailView target, Object source) {
    return new ActiveDetailView_ViewBinding<>(target, finder, source);
  }
}
