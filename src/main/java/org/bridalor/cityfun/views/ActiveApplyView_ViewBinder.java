/*
 * Butter Knife calls bind with the target and the object its views are looked up in; the returned
 * binding has already filled the fields.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder entry point that creates the binding object for a ActiveApplyView.
 */
public final class ActiveApplyView_ViewBinder implements ViewBinder<ActiveApplyView> {
  @Override
  public Unbinder bind(final Finder finder, final ActiveApplyView target, Object source) {
    return new ActiveApplyView_ViewBinding<>(target, finder, source);
  }
}
