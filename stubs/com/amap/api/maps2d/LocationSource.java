// Stands in for AMap's LocationSource: the map activates it when my-location is enabled.
package com.amap.api.maps2d;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * Where a source would send fixes for the my-location dot; the stand-in map draws none.
     */
    interface OnLocationChangedListener {
    }
}
