// Stands in for AMap's CameraUpdateFactory, with Web Mercator zoom math (256 px tiles, zoom 3 to 19 as in the 2D map).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return (current, w, h) -> new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    /**
     * Centres the bounds and takes the closest zoom at which they fit inside the padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return (current, w, h) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double x0 = Projection.worldX(sw.longitude), x1 = Projection.worldX(ne.longitude);
            double y0 = Projection.worldY(ne.latitude), y1 = Projection.worldY(sw.latitude);
            LatLng center = Projection.toLatLng((x0 + x1) / 2, (y0 + y1) / 2);
            // Pixels across at zoom 0 are 256 * the world fraction; each zoom step doubles them.
            double fit = Math.min((w - 2 * padding) / (256 * (x1 - x0)), (h - 2 * padding) / (256 * (y1 - y0)));
            double zoom = Math.log(fit) / Math.log(2);
            return new CameraPosition(center, Double.isNaN(zoom) ? MAX_ZOOM : (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        };
    }
}
