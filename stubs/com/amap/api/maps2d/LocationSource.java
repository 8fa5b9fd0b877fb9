// Stands in for AMap's LocationSource: the map activates it when my-location is enabled.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * Where a source sends fixes for the my-location dot; the stand-in map keeps the last one and draws none.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
