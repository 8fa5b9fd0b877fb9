/*
 * Creates the view binding for a BlogDayView. The binding's constructor looks up all eight views,
 * including the StackView and the PtrFrameLayout, before bind returns.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a BlogDayView.
 */
public final class BlogDayView_ViewBinder implements ViewBinder<BlogDayView> {
  @Override
  public Unbinder bind(final Finder finder, final BlogDayView target, Object source) {
    return new BlogDayView_ViewBinding<>(target, finder, source);
  }
}
