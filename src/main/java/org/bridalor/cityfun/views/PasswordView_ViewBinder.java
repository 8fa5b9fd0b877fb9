/*
 * Butter Knife entry point: binds a PasswordView by creating a PasswordView_ViewBinding, returned
 * as its Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordView_ViewBinder implements ViewBinder<PasswordView> {
  @Override public Unbinder bind(Finder finder, PasswordView target, Object source) {
    return new PasswordView_ViewBinding<>(target, finder, source);
  }
}
