// Stands in for AMap's BitmapDescriptor: a marker icon (the stand-in map draws none).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
}
