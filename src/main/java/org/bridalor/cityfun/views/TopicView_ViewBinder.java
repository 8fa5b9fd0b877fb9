/*
 * Creates the TopicView_ViewBinding that fills a TopicView's bound fields, and returns it as the
 * Unbinder for later release.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicView_ViewBinder implements ViewBinder<TopicView> {
  @Override
  public Unbinder bind(Finder finder, TopicView target, Object source) {
    return new TopicView_ViewBinding<>(target, finder, source);
  }
}
