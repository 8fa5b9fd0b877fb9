/*
 * Butter Knife entry point: binds a ProfileEditView by creating a ProfileEditView_ViewBinding,
 * which is returned as its Unbinder.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileEditView_ViewBinder implements ViewBinder<ProfileEditView> {
  @Override public Unbinder bind(Finder finder, ProfileEditView target, Object source) {
    return new ProfileEditView_ViewBinding<>(target, finder, source);
  }
}
