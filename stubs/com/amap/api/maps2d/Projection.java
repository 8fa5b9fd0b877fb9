// Stands in for AMap's Projection: Web Mercator between map points and view pixels for the current camera.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = scale();
        return new Point((int) Math.round((worldX(point.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((worldY(point.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale();
        return toLatLng(worldX(camera.target.longitude) + (point.x - width / 2.0) / scale,
                worldY(camera.target.latitude) + (point.y - height / 2.0) / scale);
    }

    /**
     * World width in pixels at the camera zoom.
     */
    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    /**
     * World position as a fraction: 0 at 180°W / the top edge, 1 at 180°E / the bottom edge.
     */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
