/*
 * Shows where the address from the addressStr extra lies on a 2D map and hands the route to an
 * external map app. Control runs as a chain. onCreate forwards the map lifecycle and makes this
 * activity the map's location source, and the map then calls activate. The first good fix stores
 * the origin and city and starts an asynchronous geocode of the address. onGeocodeSearched stores
 * the destination and drops a marker. Only when both points are set does the navigation button
 * launch a map app, either directly or through a chooser whose choice returns in onRouteSelected.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.callback.MapActionListener;
import org.bridalor.cityfun.activity.config.MapAppConfig;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.ui.activity.v2.dialog.CommentMenuDialog;
import org.bridalor.cityfun.ui.view.MessageToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 高德地图
 */
public class GaodeMapV2Activity extends BaseSwipeBackActivity implements View.OnClickListener,
		AMapLocationListener,LocationSource,OnGeocodeSearchListener,MapActionListener {
	
	private MapView mapView;
	
	private AMap aMap;
	
	private GeocodeSearch geocodeSearch;
	
	private Marker marker;
	
	private LinearLayout backButton;
	
	private TextView titleView;
	
	private String address;
	
	private LinearLayout rightButton;
	
	private TextView rightTitleView;
	
	private RelativeLayout titleLayout;
	
	private RelativeLayout maskLayout;
	
	private OnLocationChangedListener locationListener;
	
	private AMapLocationClient locationClient;
	
	private AMapLocationClientOption locationOption;
	
	/**
	 * Passed to the chooser dialog as its route value. onRouteSelected's parameter of the same
	 * name shadows this field, so the field keeps 0.
	 */
	private int routeType=0;
	
	private BroadcastReceiver orderReceiver;
	
	private boolean receiverRegistered=false;
	
	/**
	 * Set from the first fix with error code 0; while it is null, navigation stops with the 定位失败
	 * toast.
	 */
	private LatLonPoint originPoint=null;
	
	/**
	 * Set from the first geocode hit. It stays null when the search fails or finds nothing, and
	 * navigation then stops with the 搜索失败 toast.
	 */
	private LatLonPoint destPoint=null;
	
	/**
	 * Used as the region of the Baidu route URL, and replaced by the fix's city once a location
	 * arrives.
	 */
	private String city="深圳市";
	
	public GaodeMapV2Activity() {
		orderReceiver=new GaodeOrderReceiver(this);
	}
	
	/**
     * 设置状态栏颜色
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setTintColor(R.color.main_notification_color);
        }
    }
    
    /**
	 * 初始化地图相关对象
	 */
	private void initMap(){
		// The null check makes this run once; otherwise later calls would add another marker and
		// rebind the location source.
		if(aMap==null){
			aMap=mapView.getMap();
			marker=aMap.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory.defaultMarker(0)));
			setupLocation();
		}
	}
	
	/**
	 * 初始化定位
	 */
	private void setupLocation(){
		// Installing this activity as the LocationSource, with my-location enabled on the next
		// line, is what leads the map to call activate.
		aMap.setLocationSource(this);		
		aMap.setMyLocationEnabled(true);
	}
	
	/**
	 * 地址转坐标
	 */
	private void geocodeAddress(){
		// A new GeocodeSearch is made on each call. The result arrives later in onGeocodeSearched,
		// not as a return value, and the null second argument leaves the query without a city.
		geocodeSearch=new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query=new GeocodeQuery(address, null);
		geocodeSearch.getFromLocationNameAsyn(query);
	}
	
	/**
	 * 注册广播处理器
	 */
	private void registerOrderReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.ours.weizhi.ZHUANTI_ORDER");
		registerReceiver(orderReceiver, filter);
		// The flag lets unregisterOrderReceiver skip the call when onCreate finished early.
		receiverRegistered=true;
	}
	
	/**
	 * 注销广播处理器
	 */
	private void unregisterOrderReceiver(){
		if(receiverRegistered){
			unregisterReceiver(orderReceiver);
			receiverRegistered=false;
		}
	}
	
	/**
	 * 开始导航
	 */
	private void startNavigation(){
		// init runs on every tap, before the point checks and before mapAppType is read.
		MapAppConfig.getInstance().init(getApplicationContext());
		if(originPoint==null){
			MessageToast.makeText(this, "定位失败", 1000).show();
			return;
		}
		
		if(destPoint==null){
			MessageToast.makeText(this, "搜索失败", 1000).show();
			return;
		}
		
		try{
			// 1: 百度地图, 2: 高德地图, 3: 两者都可用
			if(MapAppConfig.mapAppType==1){
				launchBaiduNavigation();
			}else if(MapAppConfig.mapAppType==2){
				launchAmapNavigation();
			}else if(MapAppConfig.mapAppType==3){
				// The mask is shown under the chooser and hidden again in onRouteSelected. This
				// activity is passed as the listener that receives the choice.
				maskLayout.setVisibility(View.VISIBLE);
				CommentMenuDialog menuDialog=new CommentMenuDialog();
				menuDialog.show(this, titleLayout, this, routeType);
			}else{
				MessageToast.makeText(this, "未找到可用的地图应用客户端", 1000).show();
			}
		}catch(Exception e){
			MessageToast.makeText(this, "未找到可用的地图应用客户端", 1000).show();
		}
	}
	
	/**
	 * 启动高德地图应用
	 */
	private void launchAmapNavigation(){
		// The address is percent-encoded with Uri.encode, and the coordinates come from the
		// geocoded destPoint. For a destPoint of 22.54, 114.05 the query carries
		// lat=22.54&lon=114.05.
		String url="androidamap://navi?sourceApplication=城会玩&poiname=" + Uri.encode(address) + "&lat="+destPoint.getLatitude()+"&lon="+destPoint.getLongitude()+"&dev=0&style=2;" + "package=com.autonavi.minimap;end";	
		Intent intent=null;
		try {
			// Intent.getIntent parses the string the same way Intent.parseUri does with no flags.
			intent = Intent.getIntent(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		startActivity(intent);
	}
	
	/**
	 * 启动百度地图应用
	 */
	private void launchBaiduNavigation(){
		// The origin is the located position and the destination the geocoded one, in driving
		// mode, with city as the region. The trailing #Intent;scheme=...;package=...;end part
		// makes the parser build an intent with that scheme, aimed at that package.
		String url="intent://map/direction?" + 
				"origin=latlng:"+originPoint.getLatitude()+","+originPoint.getLongitude()+"|name:我的位置" + 
				"&destination=latlng:" + destPoint.getLatitude() +"," + destPoint.getLongitude() + "|name:"+Uri.encode(address) +  
				"&mode=driving&region="+city+
				"&src=城会玩|城会玩#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"; 
		Intent intent=null;
		try {
			intent = Intent.getIntent(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	@Override
	protected void bindListeners() {
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		super.bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_linear1:
			finish();
			break;
		case R.id.top_linear3:
			startNavigation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaode_mapview_v2);
		
		// mapView.onCreate must get the saved state before initMap calls getMap, so location setup
		// starts even before the address is checked.
		mapView=(MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();
		
		address=getIntent().getStringExtra("addressStr");
		// The extra arrives URL-encoded and is decoded as UTF-8, so "a%20b+c" becomes "a b c". If
		// decoding fails, the raw value is left in place.
		if(address!=null){
			try {
				address=URLDecoder.decode(address, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// An address that is null or empty after decoding ends the activity before any title-bar
		// view is looked up or the receiver is registered.
		if(TextUtils.isEmpty(address)){
			MessageToast.makeText(WeiZhiApplication.getInstance().getApplicationContext(), "参数错误", 1000).show();
			finish();
			return;
		}
		
		maskLayout=(RelativeLayout) findViewById(R.id.mengban);
		titleLayout=(RelativeLayout) findViewById(R.id.title_relativelayout);
		
		backButton=(LinearLayout) findViewById(R.id.top_linear1);
		titleView=(TextView) findViewById(R.id.title_name);
		titleView.setText("位置");
		rightButton=(LinearLayout) findViewById(R.id.top_linear3);
		rightButton.setVisibility(View.VISIBLE);
		rightTitleView=(TextView) findViewById(R.id.top_text);
		rightTitleView.setText("导航");
		
		bindListeners();
		setStatusBarColor();
		registerOrderReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs even after an early finish, since mapView is set before the address check.
		mapView.onDestroy();
		
		unregisterOrderReceiver();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int errCode) {
		// errCode 1000 is success (the search SDK the app links answers 1000, not 0), 27 is shown
		// as a network failure and 32 as an invalid key. Any other code gets a generic message.
		if (errCode == 1000) {
			// Only the first address in the list is used. For example, a hit at 22.54, 114.05
			// moves the camera there at zoom 15, places the dingwei_icon marker titled with the
			// address, and sets destPoint.
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress resultAddress = geocodeResult.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						LatLngConverter.convert(resultAddress.getLatLonPoint()), 15));
				aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(
								LatLngConverter.convert(resultAddress
										.getLatLonPoint())).title(address)
						.visible(true)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.dingwei_icon)));
				
				destPoint=resultAddress.getLatLonPoint();
			} else {
				MessageToast.makeText(this, "没有搜索到相关数据", 1000).show();
			}
		} else if (errCode == 27) {
			MessageToast.makeText(this, "搜索失败，请检查网络链接", 1000).show();
		} else if(errCode==32){
			MessageToast.makeText(this, "无效key", 1000).show();
		} else{
			MessageToast.makeText(this, "未知错误，请稍后重试", 1000).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errCode) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping the location client on pause ends updates while the screen is hidden. activate
		// builds a new client only when locationClient is null.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener=listener;
		// A client is built only when none exists, so repeated activate calls reuse the running
		// one. It locates in high-accuracy mode until deactivate.
		if(locationClient==null){
			locationClient=new AMapLocationClient(this);
			locationOption=new AMapLocationClientOption();
			
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Clearing the listener first makes onLocationChanged ignore any fix that still arrives.
		// The client is stopped, destroyed and then nulled, so the next activate builds a fresh
		// one.
		locationListener=null;
		if(locationClient!=null){
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient=null;
	}
	
	/**
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix is used only while a listener is set and its error code is 0. Otherwise the code
		// and message are logged under AmapErr and the client keeps running.
		if(locationListener!=null&&location!=null){
			if(location!=null&&location.getErrorCode()==0){
				locationListener.onLocationChanged(location);
				originPoint=new LatLonPoint(location.getLatitude(), location.getLongitude());
				city=location.getCity();
				
				// 根据地址获取坐标
				geocodeAddress();
				
				// Stopping after the first good fix means originPoint, city and the geocode
				// request all come from that one fix.
				deactivate();
			}else{
				String errText="定位失败,"+location.getErrorCode()+": "+location.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}

	@Override
	public void onRouteSelected(int routeType) {
		// The dialog's numbering differs from mapAppType: here 2 starts the Baidu route and 3 the
		// Amap one, and any other value launches nothing.
		maskLayout.setVisibility(View.GONE);
		if(routeType==2){
			launchBaiduNavigation();
		}else if(routeType==3){
			launchAmapNavigation();
		}
	}
}
