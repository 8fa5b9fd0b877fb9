/*
 * Shows one topic page: a list of messages for a single topic id, under a header that fades in as
 * the list scrolls, with a button for subscribing. onCreate takes the id from a link's "zt" query
 * parameter or from the "typeid" extra, looks up the locally stored ChannelType, builds the views
 * and requests the topic info. It then loads stored messages through a LoadTask when httpType is
 * 0, or from the network through loadData(0) otherwise. Network replies come back through the
 * DataCallback methods, which stop the spinners and merge results into the messages list that the
 * adapter displays. zhuantiId and pageInfo are static and shared by every instance, so onResume
 * restores zhuantiId from this page's own copy.
 */
package org.bridalor.cityfun.ui.activity.zhuanti;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.f_2;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.listener.LoadListener;
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.sqlite.util.NewChannelUtil2_3;
import org.bridalor.cityfun.ui.activity.webview.MyWebViewMessageActivity;
import org.bridalor.cityfun.ui.activity.webview.WebViewCache;
import org.bridalor.cityfun.ui.adapter.ZhuantiAdapter;
import org.bridalor.cityfun.ui.bean.ChannelType;
import org.bridalor.cityfun.ui.bean.ZhuantiPageInfo;
import org.bridalor.cityfun.updateapk.UpdateChecker;
import org.bridalor.cityfun.util.CalendarHelper;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.util.ChannelReporter;
import org.bridalor.cityfun.util.NetworkUtil;
import org.bridalor.cityfun.util.PreferenceStore;
import org.bridalor.cityfun.util.ScreenUtil;

/**
 * 专题页面
 */

public class RZhuanTiActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,LoadListener, DataCallback{
	
	public static String TAG="RZhuanTiActivity";
	
	
	private LinearLayout backLayout;			// 返回容器
	private RelativeLayout topLayout;    		//整个布局头部
	private RelativeLayout topBarLayout;    	//沉浸式状态栏
	private TextView titleView;					// 标题		
	/**
	 * Static, so each onObjectLoaded overwrites it for all instances; onMessageClick hands it to
	 * the web view.
	 */
	public static ZhuantiPageInfo pageInfo=null;		// 专题信息
	private RelativeLayout notificationLayout;	// 通知栏容器
	
	SwipeRefreshLayout refreshLayout;			// 下拉刷新
	private RecyclerView listView;		// 微知列表
	ZhuantiAdapter adapter;						// 列表适配器
	private List<ChannelMessage> messages;		// 列表数据
	
	private LinearLayout dingyueLayout;			// 底部订阅容器
	private ImageView dingyueImage;				// 底部订阅图标
	
	ChannelType channelType;					// 专题
	/**
	 * Static and shared: a second topic page opened on top overwrites it, which is why
	 * pageZhuantiId keeps this page's value.
	 */
	public static int zhuantiId;						// 专题id
	private int pageZhuantiId;					// 本页面的专题id
	
	RelativeLayout zhuantiLayout;	// 订阅专题布局
	RelativeLayout noNetLayout;	// 无数据布局

	private AlphaAnimation fadeAnimation=null;	// 动画
	
	private boolean subscribed=false;			// 订阅状态
	boolean initialized=false;					// 初始状态
	/**
	 * Set to 1 only when a link's "zt" parameter parses; otherwise it is read from the "httpType"
	 * extra.
	 */
	public int httpType=0;						// 启动类型，0=正常启动，不是零=从网页等入口进入
	
	private int offset=0;
	boolean resumed=false;						// 是否在前台
	
	/**
	 * Written by loadData and read back in onListLoaded to decide whether the reply replaces or
	 * extends the list.
	 */
	private int loadType=0;		// 加载状态，0=加载最新，1=加载更多
	
	/**
	 * Pixels of scrolling over which the header goes from transparent to opaque; computed in
	 * setupStatusBar and used as a divisor in updateTitleAlpha.
	 */
	private float alphaDistance=0;      //透明度联动变化距离
	private int statusBarHeight = 0;    //状态栏的高度
	
	int scrollDistance;
	
	LinearLayoutManager layoutManager=null;		// 列表布局
	boolean hasNoData=false;		// 没数据
	
	/**
	 * Offline, it falls back to the LoadTask; online, it asks the server for the topic's messages,
	 * using the stored ChannelType id if there is one and the static zhuantiId if not.
	 */
	void loadData(int type){
		loadType=type;
		if(!NetworkUtil.isNetworkAvailable(RZhuanTiActivity.this)){ //没网
			if(messages==null) messages = new ArrayList<ChannelMessage>(); 
			// loadLocalMessages uses messages.size() as its offset, so clearing first makes a
			// refresh start again from the first stored row.
			if(loadType==0) messages.clear();
			new LoadTask(this).execute();
        }else{
			String id= String.valueOf(channelType!=null?channelType.getId():zhuantiId);	// 专题id（未保存的专题用链接的id）
			String sid="0";
			// sid is the paging cursor: "0" for the newest messages, or the content id of the last
			// shown message when loading more; e.g. a last contentId of 512 with type 1 sends
			// "512". With an empty list it stays "0" even for type 1.
			if(messages !=null && messages.size()!=0){
				sid=loadType==1?String.valueOf(messages.get(messages.size()-1).getContentId()):"0";
	        }
        	// This activity is passed as the callback, so results land in onListLoaded or
        	// onFailure.
        	new CommentApi().loadZhuantiMessages(RZhuanTiActivity.this, id, sid, String.valueOf(loadType));
        }
	}
	
	
	/**
	 * Fades the bottom subscribe bar in (true) or out (false) over 500 ms; any exception is
	 * swallowed.
	 */
	void showDingyue(boolean bool){
		try{
			if(dingyueLayout==null)
				return;
			if(bool==true){
				// Returning when the bar is already in the target state keeps repeated calls from
				// restarting the fade.
				if(dingyueLayout.getVisibility()==View.VISIBLE){
					return;
				}
			}else{
				if(dingyueLayout.getVisibility()==View.GONE){
					return;
				}
			}
			if(fadeAnimation!=null){
				fadeAnimation.cancel();
				fadeAnimation=null;
			}
			if(bool){
				fadeAnimation=new AlphaAnimation(0.0f,1.0f);
			}else{
				fadeAnimation=new AlphaAnimation(1.0f,0.0f);
			}
			fadeAnimation.setDuration(500);
			// fillAfter keeps the final alpha once the animation ends; the visibility change below
			// takes effect at once, while the fade is still running.
			fadeAnimation.setFillAfter(true);
			dingyueLayout.startAnimation(fadeAnimation);
			
			if(bool){
				dingyueLayout.setVisibility(View.VISIBLE);
			}else{
				dingyueLayout.setVisibility(View.GONE);
			}
		}catch(Exception ex){}
	}
	
	/**
	 * 修改顶部透明度
	 * @param y
	 */
	void updateTitleAlpha(int y){
		
		// The scroll offset can arrive negative, so only its size matters.
		y=Math.abs(y);
		// Within the first 20 pixels the header, status-bar strip and title stay fully
		// transparent.
		if(y<20){
			//透明
			
			try{
				topLayout.getBackground().setAlpha(0);
				topBarLayout.getBackground().setAlpha(0);
				titleView.setTextColor(Color.argb(0, 255, 255, 255));
			}catch(Exception ex){}
			
		}else{
			
			//按滚动距离渐变
			float alpha=0;
			// Alpha grows linearly with scroll: with alphaDistance 300, y 150 gives 0.5 and a =
			// 127; y 600 gives 510, clamped to 255.
			alpha=y/alphaDistance;
			try{
				int a=(int)(alpha * 255);
				topLayout.getBackground().setAlpha(a>255?255:a);
				topBarLayout.getBackground().setAlpha(a>255?255:a);
				titleView.setTextColor(Color.argb(a>255?255:a,255,255,255));
			}catch(Exception ex){
				
			}
		}
	}
	
	
	
	/**
	 * Flips the subscription of the stored topic and does nothing when channelType is null. Each
	 * branch updates the local database, calls the server and then broadcasts ZHUANTI_ORDER
	 * (isorder 1 or 0 plus the id) and USER_UPDATE_DINGYUE_LIST (status 1 or 0) so other screens
	 * refresh. The adapter's flag is pushed only when check is true; onMessageClick passes false
	 * and the bottom bar passes true.
	 */
	private void toggleSubscribe(boolean check){
		try{
			int i=0;
			/**
			 * 切换订阅状态
			 */
			if(channelType!=null){
				if(channelType.getSubscribeState()==1){
					//取消订阅
					channelType.setSubscribeState(0);

					NewChannelUtil2_3.getInstance().updateZhuantiInfoDY(channelType.getId(),channelType.getSubscribeState());
					new CommentApi().unsubscribe(String.valueOf(channelType.getId()));	// 取消订阅
					// Unsubscribing also removes that topic's stored messages.
					NewChannelUtil2_3.getInstance().deleteMessage(channelType.getId()); // 删除微知
					
					boolean isorder =false;
					i=0;
					Intent it = new Intent("com.ours.weizhi.ZHUANTI_ORDER");
					it.putExtra("isorder", isorder ? 1 : 0);
					it.putExtra("zhuantiID",channelType.getId());
					this.sendBroadcast(it);
					
					
					
					// 立刻刷新订阅列表
					it = new Intent("com.ours.weizhi.USER_UPDATE_DINGYUE_LIST");
					it.putExtra("index",zhuantiId);
					it.putExtra("status",i);
					this.sendBroadcast(it);
					
					
					subscribed=false;
					if(check){
						adapter.setSubscribed(subscribed);
					}
					dingyueImage.setBackgroundResource(R.drawable.btn_add_follow_a);
					Toast.makeText(this, "已取消订阅", Toast.LENGTH_SHORT).show();
				}else{
					//订阅
					channelType.setSubscribeState(1);
					NewChannelUtil2_3.getInstance().updateZhuantiInfoDY(channelType.getId(),channelType.getSubscribeState());
					new CommentApi().subscribe(String.valueOf(channelType.getId()));	// 订阅
					
					boolean isorder =true;
					i=1;
					
					Intent it = new Intent("com.ours.weizhi.ZHUANTI_ORDER");
					it.putExtra("isorder", isorder ? 1 : 0);
					it.putExtra("zhuantiID",channelType.getId());
					this.sendBroadcast(it);
					
					
					// Only subscribing sends MESSAGE_UPDATE.
					it = new Intent("com.ours.weizhi.MESSAGE_UPDATE");
					this.sendBroadcast(it);
					
					// 立刻刷新订阅列表
					it = new Intent("com.ours.weizhi.USER_UPDATE_DINGYUE_LIST");
					it.putExtra("index",zhuantiId);
					it.putExtra("status",i);
					this.sendBroadcast(it);
					
					subscribed=true;
					if(check){
						adapter.setSubscribed(subscribed);
					}
					dingyueImage.setBackgroundResource(R.drawable.btn_add_follow);
					Toast.makeText(this, "已订阅", Toast.LENGTH_SHORT).show();
					
					// After subscribing, the bottom bar fades out.
					showDingyue(false);
				}
				
				
				
			}
			
		}catch(Exception ex){
		
		}
	}
	
	
	/**
	 * 设置状态栏
	 */
	@SuppressLint("NewApi")
	private void setupStatusBar(){
		// From API 19 on, the status and navigation bars are tinted. The bottom padding clears the
		// navigation bar, the header is pushed down by the status-bar height, and topBarLayout is
		// sized to fill that strip. Below 19, statusBarHeight stays 0.
		if (Build.VERSION.SDK_INT >= 19) {
	        SystemBarTintManager tint = new SystemBarTintManager(this);
	        tint.setStatusBarTintEnabled(true);
	        // 状态栏颜色
	        tint.setStatusBarTintResource(R.color.main_notification_color1);
	        final SystemBarTintManager.SystemBarConfig config = tint.getConfig();
	        tint.setNavigationBarTintEnabled(true);
	        // 导航栏颜色
	        tint.setNavigationBarTintColor(0xff000000);
	        // 顶部留出高度
	        notificationLayout.setPadding(0, 0, 0,config.getPixelInsetBottom());
	        statusBarHeight = config.getPixelInsetTop(false);
	        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
	        layout.setMargins(0, (int) statusBarHeight, 0, 0);
	        topLayout.setLayoutParams(layout);
	      //沉浸式状态栏中间高度
	        RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
	        layout2.height = (int) statusBarHeight;
	        topBarLayout.setLayoutParams(layout2);
	    }
		// The header image is 9/16 of the screen width tall, so the fade finishes when the title
		// bar (44dp) and status bar reach its bottom. For example, a 1600-pixel-wide screen gives
		// 900 before the subtractions. This must run after statusBarHeight is set above.
		alphaDistance=ScreenUtil.screenWidth*9/16-ScreenUtil.dip2px(44f)-statusBarHeight;
		
	}
	
	
	private void fetchInfo(){
		
		// The reply arrives in onObjectLoaded.
		new CommentApi().loadZhuantiInfo(this,String.valueOf(zhuantiId));
		/**
		 * 这个是专题信息
		 */
	}
	
	
	
	/**
	 * Appends the next page of stored messages for this topic, using the current list size as the
	 * offset.
	 */
	final void loadLocalMessages(){
		
		List<ChannelMessage> objs = NewChannelUtil2_3.getInstance().getZhuanTiMessageByCid(
        		messages.size(), 
        		channelType!=null?channelType.getId():zhuantiId);
                
		// hasNoData is true only when the database returned null and the update state is 0.
		if ((objs != null) || (UpdateChecker.getUpdateState(this) != 0)){
			hasNoData = false;
		}else{
			hasNoData = true;
		}
        if ((objs != null) && (objs.size() > 0)) {
            int id = 0;
            Iterator<ChannelMessage> it2 = objs.iterator();
            while (it2.hasNext()) {
            	ChannelMessage message = it2.next();
                // Messages without an index get temporary ones counting up from 0 within this
                // batch.
                if (message.getIndex() == 0) {
                    message.setIndex(id);
                    id++;
                }
                // "".endsWith(s) is true only for an empty s, so this fills in dates that are
                // missing or blank.
                if ((message.getDateText() == null) || ("".endsWith(message.getDateText()))){
                    String s =  CalendarHelper.getInstance().formatTime(message.getTime());
                    message.setDateText(s);
                }
            	
            	message.setRead(NewChannelUtil2_3.getInstance().selectNewMsgRead(message.getMsgId()));

                
            	messages.add(message);
            }
        }
	}
	
	final void refreshAdapter(){
		if(adapter!=null && messages!=null){
			adapter.setMessages( messages);
			
		}
		
	}
	
	
	/**
	 * The header backgrounds and title start fully transparent until scrolling fades them in. The
	 * adapter gets the subscribed and initialized values that exist at this moment, so onCreate
	 * sets them first. It also shares the messages list that the load methods fill in.
	 */
	@Override
	protected void initViews() {
		
		topLayout=(RelativeLayout)findViewById(R.id.top_relative_a);
		try{topLayout.getBackground().setAlpha(0);}catch(Exception ex){}
		topBarLayout = (RelativeLayout)findViewById(R.id.top_relative_a1);
		try{topBarLayout.getBackground().setAlpha(0);}catch(Exception ex){}
		titleView=(TextView)findViewById(R.id.title_name);
		titleView.setTextColor(Color.argb(0,255,255,255));
		backLayout=(LinearLayout)findViewById(R.id.top_linear1);
		notificationLayout=(RelativeLayout) findViewById(R.id.notification_relative);
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
		refreshLayout.setColorScheme(R.color.refresh_color1, R.color.refresh_color2,R.color.refresh_color3, 
				R.color.refresh_color4);
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.color2);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setOnRefreshListener(this);
		listView=(RecyclerView) findViewById(R.id.pull_refresh_list);
		
		layoutManager=new LinearLayoutManager(this);
		listView.setLayoutManager(layoutManager);
		 
		// setOnScrollListener replaces any earlier listener, while addOnScrollListener adds a
		// second one, so both run.
		listView.setOnScrollListener(new ScrollFadeListener(this));
		listView.addOnScrollListener(new LoadMoreListener(this));
		
		dingyueLayout=(LinearLayout)findViewById(R.id.zhuanti_dingyue_linear);
		/**
		 * 底部固定位置的那个按钮，点了就订阅
		 */
		dingyueImage=(ImageView)findViewById(R.id.zhuanti_dingyue_imageview);
		

		// The header image path is cached in preferences under a key built from the topic id.
		String imagePath=PreferenceStore.getInstance().getString("weizhiSharedName", "zhuantiImagePic"+zhuantiId, null);
		
		messages=new ArrayList<ChannelMessage>();
		/**
		 * 加载自己的adapter
		 */
		
		adapter=new ZhuantiAdapter(this, messages, this, null, subscribed, initialized, imagePath,zhuantiId);
		listView.setAdapter(adapter);
		
		zhuantiLayout=(RelativeLayout)findViewById(R.id.zhuanti_relative);
		noNetLayout=(RelativeLayout)findViewById(R.id.no_net_relative);
		super.initViews();
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		// On failure, only the refresh and load-more spinners are stopped; the list keeps its
		// contents.
		refreshLayout.setRefreshing(false);
		adapter.setLoadingMore(false);
	}

	@Override
	public void onObjectLoaded(Object data, int status) {
		refreshLayout.setRefreshing(false);
        // Stored in the static field that onMessageClick forwards; the first image, if any,
        // becomes the list header.
        pageInfo=(ZhuantiPageInfo)data;
        
        if(pageInfo!=null && pageInfo!=null && pageInfo.getImageList()!=null && pageInfo.getImageList().size()!=0){
            adapter.setHeaderImage(pageInfo.getImageList().get(0));
        }
		
	}

	@Override
	public void onListLoaded(List list, int status) {
		refreshLayout.setRefreshing(false);
		adapter.setLoadingMore(false);
		List<ChannelMessage> msgs=list;	// 加载好的微知列表
		// A null or empty reply leaves the current list untouched, even on a refresh.
		if(msgs != null && msgs.size() !=0){
			if(loadType==0){
				messages.clear();
        	}
			int counter = 0;
			ChannelMessage message = null;
			ChannelType ct = null;
            for(int i=0;i<msgs.size();i++){
            	message=msgs.get(i);
            	if(message.getIndex() == 0){
            		message.setIndex(counter); //设置一个临时的id
            		counter ++;
            	}
         
                if(message.getDateText()==null || "".endsWith(message.getDateText())){      //如果创建日期为空，创建一个
                    String s=CalendarHelper.getInstance().formatTime(message.getTime());
                    message.setDateText(s);
                }
                
                
				
				// The topic name for each message is looked up in the local database; messages
				// whose topic isn't stored keep their own name.
				ct = NewChannelUtil2_3.getInstance().getObjZhuantiIDByMid(message.getZhuantiId());
				if(ct!=null){
					message.setZhuantiName(ct.getName());		// 设置所属的专题名称
				}
				message.setRead(NewChannelUtil2_3.getInstance().selectNewMsgRead(message.getMsgId()));
                
	            messages.add(message);
            }
	            

            adapter.setMessages(messages);
		}
		
	}

	


	@Override
	public void onMessageClick(ChannelMessage msg) {
		
		boolean iscutorder=false;
		// A null message is taken as a subscribe toggle, with check false so the adapter's flag is
		// not pushed from here.
		if(msg == null){
			toggleSubscribe(iscutorder);
		} else {
			

			//标记为已读
			NewChannelUtil2_3.getInstance().addNewMsgRead(msg.getMsgId());
			msg.setRead(true);
			// 通知刷新
			Intent it = new Intent("com.ours.weizhi.MESSAGE_UPDATE_ISREAD");
			it.putExtra("msgIdKey", msg.getMsgId());
			it.putExtra("noUpdate", true);
			sendBroadcast(it);
			
			String action = msg.getMsgId();	// 微知的id
			if(action == null){
	        	// Without a msgId, the intent action joins the group and content ids as text, e.g.
	        	// 3 and 45 give "345".
	        	action = String.valueOf(msg.getGroupId()) + String.valueOf(msg.getContentId());
	        }
			Intent intent = new Intent(RZhuanTiActivity.this, MyWebViewMessageActivity.class);
			intent.setAction(action);
			
			Bundle bundle = new Bundle();
	        bundle.putSerializable("channelInfoPashMsg", msg);	// 微知内容
	        bundle.putSerializable("pageInfo", RZhuanTiActivity.pageInfo);	// 专题内容
	        intent.putExtras(bundle);	// 传递给WEBVIEW
	        
	        startActivity(intent);
			
			Map<String, String> tapDic = new HashMap<String, String>();
            tapDic.put("topicID", String.valueOf(msg.getZhuantiId())); //被点击微知的专题ID
            tapDic.put("msID", String.valueOf(msg.getContentId())); //被点击微知的内容ID 
            ChannelReporter.getInstance().report(1, ChannelReporter.EVENT_MESSAGE_CLICK, tapDic);
		}
	
	}
	
	@Override
	protected void initListeners() {
		backLayout.setOnClickListener(this);
		super.initListeners();
	}


	@Override
	public void onClick(View view) {
		// Clicks that come too quickly after the last one are dropped.
		if(FastClickUtil.isFastClick()) return; 
		switch (view.getId()) {
		case R.id.top_linear1:
			//返回
			finish();
			break;
		// In onCreate this listener is attached to the bottom bar only when httpType is not 0.
		case R.id.zhuanti_dingyue_linear:
				//订阅或取消订阅
			toggleSubscribe(true);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_zhuanti);
		Uri uri=getIntent().getData();		// 获取参数，如果是点击外链进来的
		
		if(uri!=null){
			//打开的通知栏
			String idString=uri.getQueryParameter("zt");		// 专题id
			// A missing or non-numeric "zt" throws here and leaves the id at 0, which ends the
			// activity below.
			try{
				zhuantiId=Integer.parseInt(idString);		// 分析专题id
				httpType=1;
			}catch(Exception ex){
				zhuantiId=0;
			}
		}else{
			//微知打开
			zhuantiId=getIntent().getIntExtra("typeid", 0);
			httpType=getIntent().getIntExtra("httpType", 0);
		}
		
		// Without a valid id there is nothing to load, so the page closes at once.
		if(zhuantiId==0){
			Toast.makeText(RZhuanTiActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}		
		
		// Kept per instance, because the static zhuantiId may be overwritten by another topic
		// page.
		pageZhuantiId=zhuantiId;
		//专题已经点过来的
		channelType = NewChannelUtil2_3.getInstance().getChannelTypeByID(zhuantiId);	// 获取对应的频道对象
		if(channelType!=null){
			subscribed=channelType.getSubscribeState()==1?true:false;
		}
		// Set before initViews so the adapter is built with true.
		initialized=true;		// 初始化完成
		
		// Views must exist first: initListeners and setupStatusBar both use the fields that
		// initViews sets.
		initViews();
		fetchInfo();
		initListeners();
		setupStatusBar();
		
		// Normal launches show stored messages through the LoadTask; link launches wire the bottom
		// bar, set its icon to match the subscription and fetch from the network.
		if(httpType == 0 ){
			// 获取专题和消息信息
			new LoadTask(this).execute();
		}else{
			dingyueLayout.setOnClickListener(this);
			if(channelType!=null){
				if(channelType.getSubscribeState()==1){
					//订阅
					dingyueImage.setBackgroundResource(R.drawable.btn_add_follow);
				}else{
					//取消订阅
					dingyueImage.setBackgroundResource(R.drawable.btn_add_follow_a);
				}
			}
			loadData(0);
		}
		if(channelType != null){
			titleView.setText(channelType.getName());
		}
	}


	

	/**
	 * 程序销毁
	 */
	@Override
	protected void onDestroy() {
		
		/**
		 * 清理网页缓存
		 */
		if (WebViewCache.cache != null){
			// The web view cache is shared, so closing this page clears it for every user.
			WebViewCache.cache.clear();
		}
		
		super.onDestroy();
	}
	@Override
	public void onPause(){
		super.onPause();
		resumed=false;
		f_2.a(this).b();
		MobclickAgent.onPageEnd("ZhuanTiActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed=true;
		// Puts this page's id back into the shared static field, in case another topic page
		// changed it while this one was in the background.
		zhuantiId=pageZhuantiId;
		MobclickAgent.onPageStart("ZhuanTiActivity");
		MobclickAgent.onResume(this);//统计页面

	}
}
