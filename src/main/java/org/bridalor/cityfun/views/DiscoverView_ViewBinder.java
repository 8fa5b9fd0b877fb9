/*
 * bind returns a new DiscoverView_ViewBinding built from the target, finder and source.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverView_ViewBinder implements ViewBinder<DiscoverView> {
  @Override public Unbinder bind(Finder finder, DiscoverView target, Object source) {
    return new DiscoverView_ViewBinding<>(target, finder, source);
  }
}
