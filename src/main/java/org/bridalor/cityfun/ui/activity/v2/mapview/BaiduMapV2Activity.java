/*
 * Shows a location screen for the address passed in the addressStr extra, with a back button and a
 * right-hand button labelled 导航 in the title bar. onCreate rejects a missing or empty address
 * before any view is looked up. It then binds clicks, tints the status bar and registers a
 * receiver for one order action, which onDestroy undoes. The back button finishes the activity and
 * the right button calls openNavigation.
 */
package org.bridalor.cityfun.ui.activity.v2.mapview;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.ui.view.MessageToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 百度地图
 */
public class BaiduMapV2Activity extends BaseSwipeBackActivity implements View.OnClickListener,DataCallback,MapCallback {
	
	private LinearLayout backButton;
	
	private TextView titleView;
	
	private String address;
	
	private LinearLayout rightButton;
	
	private TextView rightTitleView;
	
	private BroadcastReceiver orderReceiver;
	
	/**
	 * Records whether registerOrderReceiver ran. When onCreate returns early the receiver was
	 * never registered, and calling unregisterReceiver on it would throw IllegalArgumentException.
	 */
	private boolean receiverRegistered=false;
	
	public BaiduMapV2Activity() {
		orderReceiver=new BaiduOrderReceiver(this);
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
    
    protected void initViews(){
    }
    
    /**
	 * 注册广播接收者
	 */
	private void registerOrderReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.ours.weizhi.ZHUANTI_ORDER");
		registerReceiver(orderReceiver, filter);
		// Set only after registerReceiver returns, so the flag is not raised for a registration
		// that threw.
		receiverRegistered=true;
	}
    
    private void unregisterOrderReceiver(){
    	// The guard makes repeated calls harmless: a second call, or a call after an early finish,
    	// does nothing.
    	if(receiverRegistered){
    		unregisterReceiver(orderReceiver);
    		receiverRegistered=false;
    	}
    }
    
    private void openNavigation(){
    }

	@Override
	public void onCallbackText(int status, String info) {
		
	}

	@Override
	public void onCallbackItem(Object obj, int status) {
		
	}

	@Override
	public void onCallbackList(List datas, int status) {
		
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
			openNavigation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_mapview_v2);
		
		address=getIntent().getStringExtra("addressStr");
		// TextUtils.isEmpty treats a missing extra (null) and an empty string alike. The toast is
		// given the application context, which outlives this activity as it finishes.
		if(TextUtils.isEmpty(address)){
			MessageToast.makeText(WeiZhiApplication.getInstance().getApplicationContext(), "参数错误", 1000).show();
			finish();
			// Returning here skips the view lookups, bindListeners and registration, so onDestroy
			// depends on the flag above.
			return;
		}
		
		backButton=(LinearLayout) findViewById(R.id.top_linear1);
		titleView=(TextView) findViewById(R.id.title_name);
		titleView.setText("位置");
		rightButton=(LinearLayout) findViewById(R.id.top_linear3);
		rightButton.setVisibility(View.VISIBLE);
		rightTitleView=(TextView) findViewById(R.id.top_text);
		rightTitleView.setText("导航");
		
		initViews();
		bindListeners();
		setStatusBarColor();
		registerOrderReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterOrderReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
