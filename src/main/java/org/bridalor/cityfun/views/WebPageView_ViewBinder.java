/*
 * Creates the WebPageView_ViewBinding that fills a WebPageView's bound fields, and returns it as
 * the Unbinder for later release.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebPageView_ViewBinder implements ViewBinder<WebPageView> {
  @Override
  public Unbinder bind(Finder finder, WebPageView target, Object source) {
    return new WebPageView_ViewBinding<>(target, finder, source);
  }
}
