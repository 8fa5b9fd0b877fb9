/*
 * Copies latitude and longitude unchanged into a new LatLng, with no coordinate conversion; a null
 * point throws.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * A search result's point as a map position.
 */
class LatLngConverter {
    static LatLng convert(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
