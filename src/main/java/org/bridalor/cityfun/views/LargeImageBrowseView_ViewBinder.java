/*
 * Binds a LargeImageBrowseView by returning a LargeImageBrowseView_ViewBinding that holds its five
 * views until unbind.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LargeImageBrowseView_ViewBinder implements ViewBinder<LargeImageBrowseView> {
  @Override
  public Unbinder bind(Finder finder, LargeImageBrowseView target, Object source) {
    return new LargeImageBrowseView_ViewBinding<>(target, finder, source);
  }
}
