/*
 * Creates the LocationView binding for a source and returns it as the Unbinder that later clears
 * those fields.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationView_ViewBinder implements ViewBinder<LocationView> {
  @Override public Unbinder bind(Finder finder, LocationView target, Object source) {
    return new LocationView_ViewBinding<>(target, finder, source);
  }
}
