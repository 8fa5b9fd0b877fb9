/*
 * Butter Knife entry point for SettingView: bind builds the SettingView_ViewBinding that injects
 * its views and returns it as the Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingView_ViewBinder implements ViewBinder<SettingView> {
  @Override public Unbinder bind(Finder finder, SettingView target, Object source) {
    return new SettingView_ViewBinding<>(target, finder, source);
  }
}
