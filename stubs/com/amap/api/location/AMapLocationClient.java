// Stands in for AMap's location client: the device place comes from system properties, not from a device.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored, unlike AMap, which applies its mode.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Posts one fix to the listener on the main thread.
     */
    public void startLocation() {
        // One fix only, unlike AMap's client, which by default keeps reporting until stopLocation.
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    /**
     * The place is set by amap.location.lat, amap.location.lon and amap.location.city; by default
     * it is Tiananmen in Beijing.
     */
    private void report() {
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(
                    Double.parseDouble(System.getProperty("amap.location.lat", "39.908692")),
                    Double.parseDouble(System.getProperty("amap.location.lon", "116.397477")),
                    System.getProperty("amap.location.city", "北京市")));
        }
    }
}
