/*
 * Binds a FeedbackView by returning a FeedbackView_ViewBinding that holds the view references
 * until unbind.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackView_ViewBinder implements ViewBinder<FeedbackView> {
  @Override
  public Unbinder bind(Finder finder, FeedbackView target, Object source) {
    return new FeedbackView_ViewBinding<>(target, finder, source);
  }
}
