/*
 * Drives a map screen that shows the device position, looks up an address string and moves a
 * single custom marker to the first match. created() builds the geocoder and registers this object
 * as the map's location source and as its marker and camera listener. When the map turns its
 * location layer on, it calls activate, which starts a location client; the first fix becomes
 * locationPoint, is passed back to the map, and the client is then destroyed. fetchData sends an
 * asynchronous geocode query whose result reaches onGeocodeSearched, sets geocodedPoint and moves
 * the camera and marker. The host must forward onCreate, onSaveInstanceState, onResume, onPause
 * and onDestroy so the MapView follows its lifecycle.
 */
package org.bridalor.cityfun.views;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.view.ViewImpl;
import org.bridalor.cityfun.wraper.WeakHandler;

public class LocationView extends ViewImpl implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.iv_title_arrow)
    ImageView         ivTitleArrow;
    @BindView(R.id.tv_title_right)
    TextView          tvTitleRight;
    @BindView(R.id.location_loading)
    ImageView         mLocationLoading;
    @BindView(R.id.location_map_view)
    MapView           locationMapView;
    /**
     * Taken from the MapView in initMap and null before created() runs, so every method that uses
     * it needs setup first.
     */
    private   AMap    aMap;
    private String        city;
    private LatLonPoint   locationPoint = null;     //当前定位的地址的经纬度信息
    private LatLonPoint   geocodedPoint = null;     //通过关键字获取的经纬度信息
    /**
     * Non-null only between activate and the first fix or deactivate; resetting it to null lets
     * the next activate build a fresh client.
     */
    private AMapLocationClient       locationClient = null;
    /**
     * Callback the map hands to activate; each fix is forwarded to it so the map can draw the
     * position.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationOption = null;
    private GeocodeSearch geocodeSearch;
    /**
     * One marker reused for every search result; created once in initMap and moved by
     * onGeocodeSearched and jumpPoint.
     */
    private Marker        marker;
    private String        searchKeyword;
    private String        addressText;
    private String        cityName;
    /**
     * Stops repeated camera-finish events from starting overlapping fade animations on the loading
     * image.
     */
    private boolean loadingAnimating;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, tvTitleRight);
    }

    @Override
    public void created() {
        initMap();
    }

    // 查询地址信息
    public void fetchData(String city, String addressStr) {
        // The title changes right away, but the marker only moves when the async result reaches
        // onGeocodeSearched.
        if (marker != null) {
            marker.setTitle(addressStr);
        }

        // Needs created() to have run first, or geocodeSearch is null; the city argument narrows
        // the search and is separate from the city field.
        GeocodeQuery query = new GeocodeQuery(addressStr, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Null until a geocode query has succeeded.
     */
    public LatLonPoint getGLatLonPoint() {
        return geocodedPoint;
    }

    /**
     * Null until the first location fix arrives.
     */
    public LatLonPoint getlLatLonPoint() {
        return locationPoint;
    }

    /**
     * ****************************高德地图部分***************************************
     */
    private void initMap() {
        // Map and marker are made only on the first call; the geocoder and listeners below are set
        // up again on every call.
        if (aMap == null) {
            aMap = locationMapView.getMap();
            // Anchor 0.5, 0.5 puts the centre of the icon, not its corner, on the coordinate.
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                                                       .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_location)))
                                                       .draggable(false));
        }

        geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(this);

        // Registering as location source makes the map call activate and deactivate;
        // setMyLocationEnabled(true) below turns the location layer on.
        aMap.setLocationSource(this);
        aMap.getUiSettings()
            .setScaleControlsEnabled(false);
        aMap.getUiSettings()
            .setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Builds bounds holding one point and moves the camera there at once, without animation, with
     * 10 pixels of padding.
     */
    private void zoomToLatLng(LatLng lng) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(lng)
                                                        .build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    // 点击后弹跳
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            jumpPoint(marker);
        }
        // Returning false does not consume the click, so the map's own click handling still runs.
        return false;
    }

    /**
     * Drops the marker from a spot 100 screen pixels above geocodedPoint down onto it over 1500 ms
     * with a bounce; geocodedPoint is read here and on every frame, so a geocode must have
     * succeeded first.
     */
    public void jumpPoint(final Marker marker) {
        final WeakHandler handler = new WeakHandler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        // Converts to screen pixels, shifts up by 100 (negative y is up) and converts back, giving
        // the start point in map coordinates at the current zoom.
        Point point = proj.toScreenLocation(toLatLng(geocodedPoint));
        point.offset(0, -100);
        final LatLng target = proj.fromScreenLocation(point);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Example: 750 ms in, the interpolator gets 0.5; an output of 0 leaves the marker
                // at the raised start and 1 puts it on geocodedPoint.
                float t = interpolator.getInterpolation((float) elapsed / duration);//根据时间流逝计算坐标
                // Linear blend of start (weight 1 - t) and end (weight t), done separately for
                // longitude and latitude.
                double lng = t * geocodedPoint.getLongitude() + (1 - t) * target.longitude;
                double lat = t * geocodedPoint.getLatitude() + (1 - t) * target.latitude;
                marker.setPosition(new LatLng(lat, lng)); //重新设置马克点的坐标
                aMap.invalidate();// 刷新地图
                // Reposts itself about every 16 ms until the interpolated value reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * The host must call this from its own onCreate before the map is used; the MapView keeps its
     * state through this and onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        locationMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        locationMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check because unbind clears this field.
        if (locationMapView != null) {
            locationMapView.onDestroy();
        }

        // Also frees the location client when no fix arrived before destruction.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    // 搜索结果
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Results are read only for rCode 1000; any other code is shown raw in a toast, and only
        // the first address in the list is used.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList()
                                                                                                       .size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList()
                                                      .get(0);
                LatLng lng = toLatLng(address.getLatLonPoint());
                // Stored before the camera and marker move, so getGLatLonPoint and a later
                // jumpPoint see the new point.
                geocodedPoint = address.getLatLonPoint();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 15));
                // The snippet shows the coordinate text of the match.
                marker.setSnippet(lng.toString());
                marker.setPosition(lng);
                marker.showInfoWindow();
                // Follows the animated zoom to level 15 with an immediate move to the same point.
                zoomToLatLng(toLatLng(geocodedPoint));
            } else {
                ToastUtil.showShort(getContext(), "对不起，没有搜索到相关数据！");
            }
        } else {
            ToastUtil.showShort(getContext(), String.valueOf(rCode));
        }
    }

    /**
     * Both types take latitude first, so the values copy straight across; a null point throws a
     * NullPointerException.
     */
    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    // 激活定位
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but a client in high-accuracy mode is created
        // and started only when none exists.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getContext().getApplicationContext());
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Called by the map and after every fix; clearing the client lets a later activate build a new
     * one.
     */
    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only a non-null location updates locationPoint, city and the map listener.
            locationPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            city = aMapLocation.getCity();
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(aMapLocation);
            }
        }

        // Runs even for a null location, so the map gets at most one fix per activation.
        deactivate();
    }

    // 移动镜头时
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.d("onCameraChange " + cameraPosition.toString());
    }

    /**
     * After the first camera move settles, the loading image fades to alpha 0 over 2000 ms and is
     * then set GONE, so this class never shows it again.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtil.d("onCameraChangeFinish " + cameraPosition.toString());
        if (mLocationLoading.getVisibility() != View.GONE && !loadingAnimating) {
            loadingAnimating = true;
            ViewPropertyAnimator.animate(mLocationLoading).alpha(0).setInterpolator(new LinearInterpolator()).setDuration(2000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLocationLoading.setVisibility(View.GONE);
                    loadingAnimating = false;
                }
            });
        }
    }
}
