/*
 * Butter Knife binder for CommentView: bind returns a CommentView_ViewBinding, which fills the
 * seven view fields and serves as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentView_ViewBinder implements ViewBinder<CommentView> {
  @Override
  public Unbinder bind(final Finder finder, final CommentView target, Object source) {
    return new CommentView_ViewBinding<>(target, finder, source);
  }
}
