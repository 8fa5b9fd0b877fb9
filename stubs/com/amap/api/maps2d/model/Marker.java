// Stands in for AMap's Marker: keeps its position (for taps); title, snippet and info window are not drawn.
package com.amap.api.maps2d.model;

public final class Marker {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
    }

    public void setSnippet(String snippet) {
    }

    public void showInfoWindow() {
    }
}
