/*
 * Binds a FavoriteView by creating a FavoriteView_ViewBinding, whose unbind later releases the
 * same views.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteView_ViewBinder implements ViewBinder<FavoriteView> {
  @Override
  public Unbinder bind(Finder finder, FavoriteView target, Object source) {
    return new FavoriteView_ViewBinding<>(target, finder, source);
  }
}
