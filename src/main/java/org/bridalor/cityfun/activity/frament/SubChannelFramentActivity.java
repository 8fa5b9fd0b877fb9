/*
 * Shows channels grouped in an ExpandableListView under the title 我的订阅, with groupList and
 * childList filled by LoadChannelsTask and displayed through SubChannelAdapter. Tapping a child
 * flips its edit state between 6 and 7, and the delete bar's background shows whether any child is
 * at 7. onCreate finds the views and sizes the delete bar, then initData wires the listeners and
 * starts the load, and finally a GestureDetector is attached that sees every touch.
 */
package org.bridalor.cityfun.activity.frament;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.IDataNotificationObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.SubChannelAdapter;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.util.ActivityTracker;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.SQLiteChannel;

public class SubChannelFramentActivity extends BaseFragmentActivity implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,IDataNotificationObserver  {

	ExpandableListView expandableListView ;
	
	SubChannelAdapter adapter ;
	private TextView titleView;
	Button actionButton ;
	RelativeLayout deleteLayout ;
	private LinearLayout backLayout;
	TextView noDataView ;
	
	
	private GestureDetector gestureDetector;
	
	SQLiteChannel channelDb = null;
	
	ArrayList groupList = new ArrayList() ;
	/**
	 * One list of ChannelVo per group, in step with groupList; onChildClick reads it as
	 * childList[group][child].
	 */
	ArrayList childList = new ArrayList() ;
	
	
	boolean editing = false ;
	
	@Override
	protected void initData() {
		backLayout.setOnClickListener(new SubChannelBackClickListener(this));
	
		actionButton.setOnClickListener(new ActionClickListener(this));
		deleteLayout.setOnClickListener(new DeleteClickListener(this));
		
		adapter = new SubChannelAdapter(this,groupList,childList) ;
		expandableListView .setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		
		// Started only after the adapter is bound to the lists it will fill.
		new LoadChannelsTask(this,false).execute();
		
      }
	
	
	
	
	/**
	 * The detector sees every touch first but never consumes it; normal dispatch always follows.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            gestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
    }

    @Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Going from 6 to 7 sets the delete background directly. Going from 7 to 6 rescans every
		// child, keeping that background only if some child is still at 7 and using
		// channel_sub_delete_3 otherwise. Other states change nothing but still refresh the list,
		// and returning false leaves the click unconsumed.
		ChannelVo channel = (ChannelVo)((List)childList.get(groupPosition)).get(childPosition);
		if(channel.getEditState() == 6){
	     channel.setEditState(7);
	     deleteLayout.setBackgroundResource(R.drawable.channel_sub_delete) ;
		}else if(channel.getEditState() == 7){
		     channel.setEditState(6);
		      boolean flag = false ;
		     for(Iterator iterator = childList.iterator();iterator.hasNext();){
		    	 List<ChannelVo> childs = (List)iterator.next(); 
		    	 for(Iterator childIterator = childs.iterator(); childIterator.hasNext();){
		    		 ChannelVo child = (ChannelVo)childIterator.next();
		    		 if(child.getEditState() == 7){
		    			 flag = true ;
		    			 break ;
		    		 }
		    	 }
		    	 if(flag){
		    		 break ;
		    	 }
		     }
		     if(flag){
		    	 deleteLayout.setBackgroundResource(R.drawable.channel_sub_delete) ;
		     }else{
		    	 deleteLayout.setBackgroundResource(R.drawable.channel_sub_delete_3) ;
		     }
		     
		}
		
		adapter.notifyDataSetChanged() ;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sub_channel) ;
		DataNotificationManager.getInstance().registerObserver(this, this);
	  
		channelDb = new SQLiteChannel(this);
		expandableListView = (ExpandableListView)findViewById(R.id.expandablelist);
	
		actionButton = (Button)findViewById(R.id.activity_button);
		actionButton.setVisibility(View.VISIBLE) ;
		deleteLayout = (RelativeLayout)findViewById(R.id.delete_button) ;
		backLayout = (LinearLayout) findViewById(R.id.top_linear_back);
		titleView = (TextView)findViewById(R.id.activity_name);
		titleView.setText("我的订阅");
		noDataView = (TextView)findViewById(R.id.nodata) ;
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) deleteLayout.getLayoutParams() ;
		    
        // Must run before screenWidth is read.
        ActivityTracker.init(this);
		int width = ActivityTracker.screenWidth;
		param.width = width ;
		// Height keeps a 99:720 ratio to the screen width. For example, a 1080-pixel-wide screen
		// gives 1080 * 99 / 720 = 148 after integer division.
		param.height = width * 99 / 720;
		deleteLayout.setLayoutParams(param);
		
		initData() ;
		// Created last; touch dispatch runs on the same main thread as onCreate, so no event
		// reaches dispatchTouchEvent before the detector exists.
		gestureDetector = new GestureDetector(this, new ChannelGestureListener(this));
	}
	
	

	@Override
	public void onDataChanged(String key, Object obj) {
		
	}

	@Override
	public void onDestroy() {
		DataNotificationManager.getInstance().unRegisterObserver(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SubChannelFramentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Sets the shared ChannelActions page marker to -1 for this screen, where the channel list
		// screen sets 2.
		ChannelActions.currentPage = -1;
		super.onResume();
		MobclickAgent.onPageStart("SubChannelFramentActivity");
		MobclickAgent.onResume(this);
	}
}
