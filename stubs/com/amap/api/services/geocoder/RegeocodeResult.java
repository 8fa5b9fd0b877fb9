// Stands in for AMap's reverse-geocode result; the stand-in search never reverse-geocodes.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
