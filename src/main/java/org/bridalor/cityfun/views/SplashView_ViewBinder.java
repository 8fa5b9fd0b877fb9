/*
 * Creates the SplashView_ViewBinding that fills a SplashView's bound fields, and returns it as the
 * Unbinder for later release.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashView_ViewBinder implements ViewBinder<SplashView> {
  @Override
  public Unbinder bind(Finder finder, SplashView target, Object source) {
    return new SplashView_ViewBinding<>(target, finder, source);
  }
}
