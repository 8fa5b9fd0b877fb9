// Stands in for AMap's geocoder: resolves addresses from a small local table instead of AMap's server.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The table is read from the file named by the system property amap.geocode.places (default
 * stubs/com/amap/api/services/geocoder/places.txt, relative to the working directory). Each line
 * is "city|place|latitude|longitude|citycode"; lines starting with # are skipped. A query's city is a
 * name or a citycode, as AMap takes.
 */
public class GeocodeSearch {
    /**
     * AMap's result codes: success, invalid parameter, IO failure.
     */
    private static final int OK = 1000, INVALID_PARAMETER = 1901, IO_ERROR = 1902;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread. Every row whose city and place name each contain, or are
     * contained in, those of the query is a hit; no hit gives code 1000 with an empty list, as
     * AMap's server does.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (query == null || query.locationName == null || query.locationName.trim().isEmpty()) {
                listener.onGeocodeSearched(null, INVALID_PARAMETER);
                return;
            }
            String name = query.locationName.trim();
            String city = query.city == null ? "" : query.city.trim();
            List<GeocodeAddress> found = new ArrayList<>();
            String path = System.getProperty("amap.geocode.places", "stubs/com/amap/api/services/geocoder/places.txt");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
                for (String row; (row = in.readLine()) != null; ) {
                    String[] f = row.split("\\|");
                    if (row.startsWith("#") || f.length < 4) continue;
                    if ((overlaps(f[0], city) || f.length > 4 && f[4].equals(city)) && overlaps(f[1], name)) {
                        found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]))));
                    }
                }
            } catch (IOException e) {
                listener.onGeocodeSearched(null, IO_ERROR);
                return;
            }
            listener.onGeocodeSearched(new GeocodeResult(found), OK);
        });
    }

    private static boolean overlaps(String a, String b) {
        return a.contains(b) || b.contains(a);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
