/*
 * Creates the view binding for a WeiBoEditView. Its constructor assigns the title bar, the cancel
 * and OK labels, the content editor and the length counter.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a WeiBoEditView.
 */
public final class WeiBoEditView_ViewBinder implements ViewBinder<WeiBoEditView> {
  @Override
  public Unbinder bind(final Finder finder, final WeiBoEditView target, Object source) {
    return new WeiBoEditView_ViewBinding<>(target, finder, source);
  }
}
