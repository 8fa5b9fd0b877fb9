/*
 * Activity that lists the channels under one ChannelVo passed in the ChildVo extra, with sharing,
 * subscribing and swipe gestures. onCreate registers a data observer, a receiver for channel
 * update and change actions, and the ShareManager. It then reads the item, binds the views and
 * calls initData, which attaches a ChannelListAdapter over mList and fills it through
 * reloadChannels. mList is shared with the adapter, so it is changed in place and followed by
 * notifyDataSetChanged. onResume sets the shared ChannelActions mode and, when needsRefresh is
 * set, flips rSub's subscription.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.IDataNotificationObserver;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.share.ChannelLoadCallback;
import org.bridalor.cityfun.activity.share.ChannelSubscribeTask;
import org.bridalor.cityfun.adapter.ChannelListAdapter;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.data.sync.ChannelSyncManager;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

public class ChannelFramentActivity extends BaseFragmentActivity implements ExpandableListView.OnGroupClickListener, IDataNotificationObserver, ChannelActionListener, ChannelLoadCallback {
    private ShareManager shareManager = null;

	ChannelVo item = null;

	private SQLiteChannel sqLiteChannel = null;

	private TextView titleView ;
	private ListView listView;
	ChannelListAdapter channelAdapter;

	/**
	 * Shared with the adapter: replacing this reference instead of mutating the list would leave
	 * the adapter showing the old list.
	 */
	List<ChannelVo> mList = new ArrayList<ChannelVo>();
	private ImageView imageViewShare;
	private GestureDetector gestureDetector;

    /**
     * 0 while the screen is resumed, 1 after onStop.
     */
    int pageState = 0;
    /**
     * When true, onResume toggles rSub's subscription; onCreate resets it to false.
     */
    private boolean needsRefresh = false;
    private ChannelVo rSub = null;

    /**
     * Rebuilds mList from ChannelUtil: hot channels first unless the item's type is 4, then child
     * or type channels. Only the first entry of each block gets a group name: the type's names
     * when the type is known, fixed labels otherwise. Synchronized so two reloads don't interleave
     * their clear and addAll.
     */
    final synchronized void reloadChannels() {
        mList.clear();

        // A null type only changes the block labels below.
        ChannelType channelType = ChannelUtil.getInstance(this).getChannelTypeById((int)item.getId());

        if (item.getType()!=4) {
            ArrayList<ChannelVo> hotChannels = ChannelUtil.getInstance(this).hotChannel(item.getId(), item.getTitle());
            if (hotChannels != null && hotChannels.size() != 0) {
                if (channelType == null) {
                    hotChannels.get(0).setGroupName("常用频道");
                } else {
                    hotChannels.get(0).setGroupName(channelType.getName());
                }
                mList.addAll(hotChannels);
            }
        }

        ArrayList<ChannelVo> subChannels = ChannelUtil.getInstance(this).getChildOrTypeChannel(item.getId());
        if (subChannels!=null && subChannels.size()!=0) {
            if (channelType==null) {
                subChannels.get(0).setGroupName("分类");
            }else{
                subChannels.get(0).setGroupName(channelType.getGroupName());
            }
            mList.addAll(subChannels);
        }else{
            // Having no sub channels is treated as a bad parameter: a toast is shown and the
            // activity finishes. The adapter is still notified with any hot channels already
            // added.
            Toast.makeText(this,"参数错误",Toast.LENGTH_SHORT).show();
            finish();
        }

        channelAdapter.notifyDataSetChanged();

    }

    private void registerChannelReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ChannelActions.ACTION_CHANNEL_UPDATE);
        filter.addAction(ChannelActions.ACTION_CHANNEL_CHANGE);
        registerReceiver(receiver, filter);
    }

    private void unregisterChannelReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * Flips rSub between 0 and 1, writes the flag to SQLite by id, and syncs through
     * ChannelSyncManager with true for subscribe and false for unsubscribe; a null rSub does
     * nothing.
     */
    private void toggleSubscription() {
        if (rSub != null) {
            if (rSub.getSubscribed() == 0) {
                rSub.setSubscribed(1);
                sqLiteChannel.updateItemFile3((int) rSub.getId(), 1);
                ChannelSyncManager.getInstance().sync(this, (int) rSub.getId(), true);
            } else {
                rSub.setSubscribed(0);
                sqLiteChannel.updateItemFile3((int)rSub.getId(),0);
                ChannelSyncManager.getInstance().sync(this, (int) rSub.getId(), false);
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created with the activity; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ChannelUpdateReceiver(this);


    @Override
    protected void initData() {
        // Needs listView, so initData only works after onCreate has found the views.
        channelAdapter= new ChannelListAdapter(this,mList,2);
        listView.setAdapter(channelAdapter);
        reloadChannels();
    }

    private LinearLayout backLinearLayout;
    @Override
    public void share(int index, int onceOrScreen) {
        String url =item.getUrl();
        String content = "这app里有个奇葩频道:"+item.getTitle();
        if(index==1){
            shareManager.share(this,content,content,url,onceOrScreen,new ShareResultCallback(ChannelFramentActivity.this),ShareConstants.SHARE_TYPE);
        }
    }

    @Override
    public void onDialogResult(int item, boolean onceOrScreen) {
        if(onceOrScreen){
            switch (item) {
            case 0:
                new ChannelSubscribeTask().execute(this,this,null,1,3,String.valueOf(this.item.getId()));
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture detector sees every touch first, but its result never stops normal dispatch.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareManager handles the result before the platform does.
        shareManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.channel);

        DataNotificationManager.getInstance().registerObserver(this, this);
        // Registrations happen before the item check, so onDestroy's unregister calls still match
        // when the activity finishes early.
        registerChannelReceiver();

        shareManager = ShareManager.getInstance();
        shareManager.register(this);
        needsRefresh = false;
		sqLiteChannel = new SQLiteChannel(this);
		item = (ChannelVo) getIntent().getSerializableExtra("ChildVo");
		// Without the ChildVo extra, the activity finishes before any view is bound or initData
		// runs.
		if(item == null){
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		titleView = (TextView) findViewById(R.id.activity_name);
		titleView.setText(item.getTitle());// 显示标题
		backLinearLayout = (LinearLayout) findViewById(R.id.top_linear_back);
		backLinearLayout.setOnClickListener(new BackClickListener(this));
		listView = (ListView) findViewById(R.id.mListView);
		// The share button appears only when the indexActivity extra is 1.
		if(getIntent().getIntExtra("indexActivity", 0)==1){
			imageViewShare = (ImageView) findViewById(R.id.imageView_share);
			imageViewShare.setVisibility(View.VISIBLE); //显示分享
			imageViewShare.setOnClickListener(new ShareClickListener(this));
		}

		initData();
        gestureDetector= new GestureDetector(this, new ChannelGestureListener(this));
	}

    @Override
    public void onDataChanged(String action, Object data) {

    }

    @Override
    public void onDestroy() {
        DataNotificationManager.getInstance().unRegisterObserver(this);
        unregisterChannelReceiver();
        super.onDestroy();
    }

    @Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page name matches the one started in onResume so the analytics session pairs up.
		MobclickAgent.onPageEnd("ChannelFramentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
        // ChannelActions.mode is static and set to 1 each time this screen comes to the front.
        ChannelActions.mode = 1;
        pageState = 0;
        if (needsRefresh) {
            toggleSubscription();
        }
		super.onResume();
		MobclickAgent.onPageStart("ChannelFramentActivity");
		MobclickAgent.onResume(this);
	}

    @Override
    protected void onStop() {
        // Marks the screen as stopped; onResume sets it back to 0.
        pageState=1;
        super.onStop();
    }

}
