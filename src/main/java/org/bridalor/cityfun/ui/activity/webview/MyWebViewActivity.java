/*
 * Shows one ranked entry at a time in a ProgressWebView, taking the entries from the static items
 * list and the start position from the launching Intent. onCreate checks the list and index, then
 * initData binds the views and initView loads the URL of the current entry. The previous and next
 * buttons change currentIndex and reload, and each also sends a ChannelReporter event. The web
 * view reports back through the ProgressListener callbacks, which swap the refresh icon and set
 * isLoading. Sharing starts a ChannelSubscribeTask and finishes in share(mode, type), where the
 * text is built from the channel record for zhuantiId and the top title.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseActivity;
import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.share.ChannelSubscribeTask;
import org.bridalor.cityfun.activity.view.ProgressListener;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.util.ChannelReporter;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.model.RankItem;
import org.bridalor.cityfun.ui.bean.ChannelType;

public class MyWebViewActivity extends BaseActivity implements View.OnClickListener, ChannelActionListener, ProgressListener{
	private LinearLayout titleLayout;   //头部Layout
	private LinearLayout backLayout;  //左上角返回按钮
	private TextView titleText;   //标题文本
	private LinearLayout prevLayout, nextLayout, shareLayout, refreshLayout;  //四个按钮
	private TextView errorText;
	private ImageView loadingImage, upIcon, downIcon, refreshIcon;
	private LinearLayout errorLayout;
	ProgressWebView webView;
	/**
	 * Set to true by showRefreshIcon and to false by showCloseIcon; the refresh button reads it to
	 * choose between reloading and showing the error text.
	 */
	private boolean isLoading = false;
	/**
	 * Filled by setTopTitle, or in share from the current item's title when it is still empty;
	 * every share text uses it.
	 */
	private String topName = "";
	private ShareManager shareManager = null;
	/**
	 * Must be filled by the caller before the activity starts, because onCreate finishes at once
	 * when it is null or empty. Its elements are cast to RankItem wherever they are read.
	 */
	public static List items = null;  //显示列表
	/**
	 * Index into items of the entry on show; onCreate takes it from the "index" extra and the
	 * prev/next buttons keep it within 0..items.size()-1.
	 */
	private int currentIndex = 0;
	/**
	 * Id from the "zhuantiID" extra, used in share to look up the channel record that supplies the
	 * title and logo.
	 */
	private int zhuantiId;

	@Override
	protected void initData() {
		this.titleLayout = (LinearLayout)this.findViewById(R.id.top_title_name_linear);
		this.titleText = (TextView)this.findViewById(R.id.title_name_textview);
		((LinearLayout)this.findViewById(R.id.top_linear_back)).setVisibility(View.GONE);
		this.backLayout = (LinearLayout)this.findViewById(R.id.top_linear_back1);
		this.prevLayout=(LinearLayout)this.findViewById(R.id.linear_b_1);
		this.nextLayout=(LinearLayout)this.findViewById(R.id.linear_b_2);
		this.refreshLayout=(LinearLayout)this.findViewById(R.id.linear_b_3);
		this.shareLayout=(LinearLayout)this.findViewById(R.id.linear_b_4);
		this.upIcon=(ImageView)this.findViewById(R.id.loading_image_1);
		this.downIcon=(ImageView)this.findViewById(R.id.loading_image_2);
		this.refreshIcon=(ImageView)this.findViewById(R.id.loading_image_3);
		// Runs after upIcon and downIcon are found, since it sets their backgrounds.
		updateNavIcons();
		this.webView=(ProgressWebView)this.findViewById(R.id.webview);
		
		this.errorLayout=(LinearLayout)this.findViewById(R.id.error_linear);
		this.errorLayout.setVisibility(View.GONE);
		this.errorText=(TextView)this.findViewById(R.id.error_text);
		this.loadingImage=(ImageView)this.findViewById(R.id.loading_image);
		// The rotating animation is linear so the spinner turns at an even speed.
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		animation.setInterpolator(new LinearInterpolator());
		this.loadingImage.setAnimation(animation);
		this.titleLayout.setVisibility(View.VISIBLE);
		// Loads the first page only after every view the callbacks may touch has been found.
		initView();
	}
	
	private void initStatusBar(View v){
		// The tint manager is only set up on API 19 and above; v is not read.
		if(Build.VERSION.SDK_INT >= 19){
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintResource(R.color.notification_color);
		}
	}
	
	private void enableHardwareAccel(){
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 14){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
	}
	
	/**
	 * At index 0 the up icon gets its _h drawable, and at the last index the down icon does; with
	 * 3 items and index 2, down shows down_icon_h and up shows the selector. Any exception, such
	 * as items being null, leaves the icons as they were.
	 */
	private void updateNavIcons(){
		try{
			if (currentIndex <= 0){
				upIcon.setBackgroundResource(R.drawable.up_icon_h);
			}else{
				upIcon.setBackgroundResource(R.drawable.up_icon_selector);
			}
			
			if (currentIndex >= items.size() - 1){
				downIcon.setBackgroundResource(R.drawable.down_icon_h);
			} else{
				downIcon.setBackgroundResource(R.drawable.down_icon_selector);
			}
		} catch (Exception ignore){
		}
	}
	
	@Override 
	public void share(int mode, int type){
		ChannelType zhuantiInfo = NewChannelUtil2_3.getInstance(this).getObjZhuantiIDByMid(zhuantiId);
		// Stops when the channel record is missing or currentIndex is past the end of items; with
		// 2 items, index 2 fails because 2 < 3.
		if (zhuantiInfo == null || items == null || items.size() < currentIndex + 1){
			return;
		}
		
		 String titleStr = null;
		 String contentStr = null;
		 String urlStr = null;
		 String logoUrl = zhuantiInfo.getLogoUrl();
		 
		 urlStr=((RankItem)items.get(this.currentIndex)).getUrl();
		 // Type 8 skips the share manager and opens the system chooser with one plain-text
		 // message.
		 if(type == 8){
			 Intent intent = new Intent(Intent.ACTION_SEND);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	          String content = "我收到来自城会玩的推送：［热榜实时｜"
	        		  + zhuantiInfo.getTitle() + "］当前热榜第一："
	        		  + topName + "｜城会玩，想和我一样获得此类个性推送吗？点击："+ShareConstants.SHARE_URL;
	          intent.putExtra(Intent.EXTRA_TEXT, content);
	          intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
	          intent.setType("text/plain");
	          startActivity(Intent.createChooser(intent, "分享"));
		 } else {
			 // Uses the item title when the page has not reported one through setTopTitle.
			 if(this.topName == null || "".equals(this.topName)) {
				 this.topName = ((RankItem)items.get(this.currentIndex)).getTitle();
			 }

			// Each type from 1 to 7 gets its own title/content pair; any other type leaves both
			// null.
			switch (type){
			case 1:
				titleStr = "［热榜实时｜"
				+ zhuantiInfo.getTitle() + "］当前热榜第一："
				+ topName + "｜城会玩";
				break;
			case 2:
				titleStr = "热榜实时｜［"
						+ zhuantiInfo.getTitle() + "］｜城会玩";
				contentStr = "当前热榜第一："
				+ topName;
				break;
			case 3:
				titleStr = "［热榜实时｜"
						+ zhuantiInfo.getTitle() + "］当前热榜第一："
						+ topName;
				contentStr = "";
				break;
			case 4:
				titleStr = "热榜实时｜［"
						+ zhuantiInfo.getTitle() + "］｜城会玩";
				contentStr = "当前热榜第一："
						+ topName;
				break;
			case 5:
				titleStr = "热榜实时｜［"
						+ zhuantiInfo.getTitle() + "］｜城会玩";
				
					contentStr = "当前热榜第一："
				+ topName;
				
				
				break;
			case 6:
				titleStr = "当前热榜第一："
						+ topName;
				contentStr = "我收到来自城会玩的推送：［热榜实时｜"
						+ zhuantiInfo.getTitle() + "］当前热榜第一："
						+ topName + "｜城会玩，想和我一样获得此类个性推送吗？点击："+ShareConstants.SHARE_URL;
				break;
			case 7:
				titleStr = "这app给了我很独特的推送内容哦，来试试看吧！";
				contentStr = "我收到来自城会玩的推送：［热榜实时｜"
						+ zhuantiInfo.getTitle() + "］当前热榜第一："
						+ topName + "｜城会玩，想和我一样获得此类个性推送吗？点击："+ShareConstants.SHARE_URL;
				break;
			}
			// Only mode 1 hands the result to shareManager; any other mode builds the text and
			// sends nothing.
			if(mode == 1) {
				// With no logo URL, the bundled R.drawable.logo is sent. Otherwise the remote logo
				// URL is sent.
				if(logoUrl == null || "".equals(logoUrl)){
					shareManager.share(this, titleStr, contentStr
							, urlStr, type, new ShareResultCallback(MyWebViewActivity.this), R.drawable.logo);
				}else {
					shareManager.share(this, titleStr, contentStr
							, urlStr, type, new ShareResultCallback(MyWebViewActivity.this), logoUrl);
				}
			}
		 }
	}
	
	@Override
	public void setTopTitle(String text){
		this.topName = text;
		this.titleText.setText(text);
	}
	
	@Override 
	protected void initView(){
		// The web view is set up with the current URL and this activity as its listener before
		// loading, so prev/next and refresh start fresh.
		this.webView.init(((RankItem)items.get(this.currentIndex)).getUrl(), this);
		this.webView.loadUrl(((RankItem)items.get(this.currentIndex)).getUrl());
		super.initView();
	}
	
	@Override
	protected void initListeners() {
		this.backLayout.setOnClickListener(this);
		this.errorText.setOnClickListener(this);
		this.prevLayout.setOnClickListener(this);
		this.nextLayout.setOnClickListener(this);
		this.refreshLayout.setOnClickListener(this);
		this.shareLayout.setOnClickListener(this);
	}
	
	@Override
	public void showRefreshIcon(){
		isLoading = true;
		this.refreshIcon.setBackgroundResource(R.drawable.refresh_icon_selector);
	}
	
	@Override
	public void showCloseIcon(){
		isLoading = false;
		this.refreshIcon.setBackgroundResource(R.drawable.cha_selector);
	}
	
	@Override
	public void showErrorView(){
		this.errorLayout.setVisibility(View.GONE);
		this.errorText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v){
		int id=v.getId();
		HashMap<String,String> map = null;
		switch(id){
		case R.id.top_linear_back1:
			this.finish();
			break;
		case R.id.linear_b_1:
			// At the first entry nothing reloads, but the icons are refreshed and the event is
			// still reported.
			if (currentIndex > 0){
				currentIndex--;
				initView();
			} 
			updateNavIcons();
			map = new HashMap<String, String>();
			map.put("type",String.valueOf(1));
			ChannelReporter.getInstance().report(1, this, ChannelReporter.PAGE_TYPE, map);
			break;
		case R.id.linear_b_2:
			// At the last entry the index stays put; the report with type 2 is sent anyway.
			if (currentIndex < items.size() - 1){
				currentIndex++;
				initView();
			}
			updateNavIcons();
			map = new HashMap<String, String>();
			map.put("type",String.valueOf(2));
			ChannelReporter.getInstance().report(1, this, ChannelReporter.PAGE_TYPE, map);
			break;
		case R.id.linear_b_3:
			// While isLoading is true a tap reloads the page through initView; otherwise it only
			// shows the error text.
			if (this.isLoading){
				initView();
			} else {
				showErrorView();
			}
			map = new HashMap<String, String>();
			map.put("type",String.valueOf(3));
			ChannelReporter.getInstance().report(1, this, ChannelReporter.PAGE_TYPE, map);
			break;
		case R.id.linear_b_4:
			// 分享
			ChannelSubscribeTask channelSubscribeTask = new ChannelSubscribeTask();
			// The task receives this activity twice, here as context and as the
			// ChannelActionListener, whose share method produces the actual share.
			channelSubscribeTask.execute(this, this, "分享", 1, 3, "0,0");
			break;
		case R.id.error_text:
			// Hides the error text and resets the icon before loading the current URL again;
			// unlike initView, init is not called a second time.
			this.errorText.setVisibility(View.GONE);
			showCloseIcon();
			this.webView.loadUrl(((RankItem)items.get(this.currentIndex)).getUrl());
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_webview_activity2);
		// Sets the window flag before any content is drawn.
		enableHardwareAccel();  //硬件加速开启
		this.shareManager = ShareManager.getInstance();
		// The share manager is set up here, so share() can use it later.
		this.shareManager.init(this);
		currentIndex = this.getIntent().getIntExtra("index", 0);
		zhuantiId = this.getIntent().getIntExtra("zhuantiID", 0);
		// Runs before initData because initView reads items.get(currentIndex); an empty list or
		// out-of-range index ends the activity with no views bound.
		if (items == null || items.size() == 0 || currentIndex < 0 || currentIndex >= items.size()){
			finish();
			return;
		}
		
		this.initData();
		this.initStatusBar(null);
		this.initListeners();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The web view is hidden and zoom controls are turned on, then WebViewDestroyTask is
		// scheduled to run after the zoom controls timeout, in milliseconds, on a new Timer.
		if (this.webView != null) {
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			new Timer().schedule(new WebViewDestroyTask(webView), timeout);
        }
		this.webViewPaused = false;
	}

	/**
	 * Set only after the reflective onPause call succeeds, so onResume calls the web view's
	 * onResume only to match a pause that took place.
	 */
	private boolean webViewPaused = false; // 这个变量标识onPause是否已经停止过一次webView
	@Override
	public void onPause(){
		super.onPause();
		try {
            if (webView != null) {
                // The web view's onPause is called by reflection; any failure is printed and the
                // flag stays false.
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
                this.webViewPaused = true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		// 统计
        MobclickAgent.onPageEnd("MyWebViewFragment");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		try {
            // The flag is cleared even when webView is null, so the next resume does nothing until
            // another pause succeeds.
            if (webViewPaused) {
            	if (webView != null) {
                    Method onResume = webView.getClass().getMethod("onResume");
                    onResume.invoke(webView, (Object[]) null);
                }
            	this.webViewPaused = false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
		// 统计
        MobclickAgent.onPageStart("MyWebViewFragment");
	}
}
