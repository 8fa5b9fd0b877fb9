/*
 * Butter Knife entry point for ProfileView: bind builds the ProfileView_ViewBinding that injects
 * its views and returns it as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileView_ViewBinder implements ViewBinder<ProfileView> {
  @Override public Unbinder bind(Finder finder, ProfileView target, Object source) {
    return new ProfileView_ViewBinding<>(target, finder, source);
  }
}
