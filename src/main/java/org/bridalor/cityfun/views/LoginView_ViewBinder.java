/*
 * Creates the LoginView binding for a source and returns it as the Unbinder that later clears
 * those fields.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginView_ViewBinder implements ViewBinder<LoginView> {
  @Override public Unbinder bind(Finder finder, LoginView target, Object source) {
    return new LoginView_ViewBinding<>(target, finder, source);
  }
}
