/*
 * Butter Knife entry point for RegisterView: bind builds the RegisterView_ViewBinding that injects
 * its views and returns it as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterView_ViewBinder implements ViewBinder<RegisterView> {
  @Override public Unbinder bind(Finder finder, RegisterView target, Object source) {
    return new RegisterView_ViewBinding<>(target, finder, source);
  }
}
