/*
 * Fills LocationView's four annotated view fields when built and clears them in unbind. Each
 * lookup is required, so a missing id or a view of the wrong type fails at bind time, with the
 * quoted field name in the error.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;

import org.bridalor.cityfun.R;

public class LocationView_ViewBinding<T extends LocationView> implements Unbinder {
  protected T target;

  public LocationView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvTitleRight = finder.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.mLocationLoading = finder.findRequiredViewAsType(source, R.id.location_loading, "field 'mLocationLoading'", ImageView.class);
    target.locationMapView = finder.findRequiredViewAsType(source, R.id.location_map_view, "field 'locationMapView'", MapView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbind works only once: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleArrow = null;
    target.tvTitleRight = null;
    target.mLocationLoading = null;
    target.locationMapView = null;

    // Dropping the target lets the view be collected and marks the bindings as cleared.
    this.target = null;
  }
}
