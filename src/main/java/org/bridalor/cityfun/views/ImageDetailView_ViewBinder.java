/*
 * Binds an ImageDetailView by returning an ImageDetailView_ViewBinding, which later releases the
 * three view references.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageDetailView_ViewBinder implements ViewBinder<ImageDetailView> {
  @Override
  public Unbinder bind(Finder finder, ImageDetailView target, Object source) {
    return new ImageDetailView_ViewBinding<>(target, finder, source);
  }
}
