// Stands in for AMap's MarkerOptions: the stand-in map draws nothing, so the options are accepted and not kept.
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }
}
