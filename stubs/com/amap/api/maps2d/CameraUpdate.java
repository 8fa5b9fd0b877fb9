// Stands in for AMap's CameraUpdate: turns the current camera and the map size into the new camera.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current, int width, int height);
}
