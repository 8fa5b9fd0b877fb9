/*
 * Shows the child channels of one channel type as a subscription list. onCreate resolves that type
 * from a "tid" extra or a serialized ChannelVo, and closes the screen when neither yields one.
 * reloadChannels fills the shared channelList from ChannelUtil, derives allOpen from the
 * children's subscribe states and the type's stored open state, and pushes both to the header
 * image and the adapter. The adapter and the header StatusView call back into onItemStateChanged,
 * onSelectModeChanged and onSelectAllClicked, which change subscribe states, store some of them
 * through SQLiteChannel and ChannelSyncManager, and show or hide the StatusView.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.IDataNotificationObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.adapter.ChannelListAdapter;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.callback.ChannelItemListener;
import org.bridalor.cityfun.activity.share.ChannelActionListener;
import org.bridalor.cityfun.activity.view.ChannelImageViewAnim;
import org.bridalor.cityfun.constants.ShareConstants;
import org.bridalor.cityfun.data.sync.ChannelSyncManager;
import org.bridalor.cityfun.share.ShareManager;
import org.bridalor.cityfun.model.ChannelGroup2;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.ui.view.StatusListener;
import org.bridalor.cityfun.ui.view.StatusView;

public class ChannelTwoFramentActivity extends
		BaseSwipeBackActivity implements IDataNotificationObserver,
		ChannelItemListener, ChannelActionListener, StatusListener {

	private ListView listView;
	
	private LinearLayout backLayout;
    private TextView activityNameView;
	
    private View headerView;
    private RelativeLayout headRelative;
    private ImageView headDesImage;

	/**
	 * Created in initViews; changes to channelList or its items are made visible by calling
	 * notifyDataSetChanged on it.
	 */
	ChannelListAdapter adapter;

	ChannelImageViewAnim channelImageView;
	private LinearLayout channelImageLayout ;

	private ShareManager shareHelper = null;

	/**
	 * The channel type on screen: set in onCreate, where null makes the activity finish. Only its
	 * id, name, description and share URL are read here.
	 */
	ChannelVo currentChannel = null;
	private TextView titleNameView;
	private LayoutInflater inflater;


	private SQLiteChannel channelDb = null;

	/**
	 * Raw-typed flat list of the children of all groups, in group order; every element is cast to
	 * ChannelVo. Cleared and refilled by reloadChannels.
	 */
	List channelList = new ArrayList();

	private StatusView statusView = null;

	/**
	 * Becomes true when any child is subscribed, when the stored type open state is 1, or in
	 * onSelectModeChanged; no code here sets it back to false, so a reload keeps an earlier true.
	 */
	boolean allOpen = false;
	/**
	 * Type id from the "tid" extra; 0 means the extra is absent and the serialized "ChildVo" is
	 * used instead.
	 */
	int tid = 0;

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	/**
	 * 1 between onStop and the next onResume, 0 otherwise.
	 */
	int stopped = 0;
    /**
     * Gates the toggleSelected call in onResume; cleared in onCreate.
     */
    private boolean pendingRefresh = false;

    /**
     * Synchronized on the activity, so concurrent reloads run one at a time over channelList.
     */
    synchronized final void reloadChannels() {
        channelList.clear();
        ChannelGroup2 group = ChannelUtil.getInstance(this)
                .getGroupAndChildByTypeChannel(currentChannel.getId());

        // A missing group or an empty name list finishes the activity; channelList then stays
        // empty, so the block below is skipped.
        if (group == null || group.getGroupNames() == null
                || group.getGroupNames().size() == 0) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ArrayList mChannelVoList = group.getChildLists();
            for (int i = 0; i < mChannelVoList.size(); i++) {
                ArrayList alist = ((ArrayList) mChannelVoList.get(i));
                if (alist == null || alist.size() == 0) {
                    continue;
                }
                
                // Only the first child of each non-empty list carries the group name, and the name
                // index follows the list index, so an empty list also skips its name. Lists beyond
                // the name count get a single space: names [A, B] with three lists give A, B and "
                // ".
                if(i < group.getGroupNames().size()){
                	((ChannelVo) alist.get(0)).setGroupName(group.getGroupNames().get(i));
                }else{
                	((ChannelVo) alist.get(0)).setGroupName(" ");
                }
                channelList.addAll(alist);
            }
        }
        if (channelList != null && channelList.size() != 0) {
            boolean notAllOpen = false;
            // One pass sets allOpen if any child has subscribe state 1 and notAllOpen if any does
            // not. For example, states [1, 0, 0] set both, so the StatusView is shown and allOpen
            // is true.
            for (Iterator iterator = channelList.iterator(); iterator
                    .hasNext(); ) {
                ChannelVo child = (ChannelVo) iterator.next();
                if (child.getSubscribeState() == 1) {
                    allOpen = true;
                } else {
                    notAllOpen = true;
                }
            }
            if (notAllOpen) {
                statusView.show(2, this,
                        1);
            }
            // 根据allOpen状态设置背景
            ChannelType channelType = ChannelUtil.getInstance(this)
                    .getChannelTypeById((int) currentChannel.getId());
            // With no subscribed child, the type's stored open state decides. With one, that open
            // state is written as 1 so that later loads agree.
            if (!allOpen) {
                allOpen = channelType != null && channelType.getOpenState() == 1;
            } else if (channelType != null) {
                // need to update db
                ChannelUtil.getInstance(this).getUpdateOpenById(
                        channelType.getId(), 1);
            }
            channelImageView.setMyBackground(allOpen);

            // then set all child open status = allOpen
            for (Iterator iterator = channelList.iterator(); iterator
                    .hasNext(); ) {
                ChannelVo child = (ChannelVo) iterator.next();
                child.setChannelOpen(allOpen);
            }
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Both actions go to the single RefreshReceiver. It runs in onCreate before the early return,
	 * so the unregister in onDestroy has a matching registration even when onCreate finishes
	 * early.
	 */
	private void registerReceivers() {
		IntentFilter ifs = new IntentFilter();
		ifs.addAction(ChannelActions.LOAD_CHANNELS_ACTION);
		ifs.addAction(ChannelActions.REFRESH_ACTION);
		registerReceiver(refreshReceiver, ifs);
	}

	private void unregisterReceivers() {
		unregisterReceiver(refreshReceiver);
	}

    private ChannelVo selectedChannel = null;

    /**
     * Flips selectedChannel between subscribed (1) and not (0); any state other than 0 becomes 0.
     * Each flip is stored through updateItemFile3 and sent to ChannelSyncManager as a favorite
     * change. Does nothing when no channel is selected.
     */
    private void toggleSelected() {
        if (selectedChannel == null) {
            return;
        }
        if (selectedChannel.getSubscribeState() == 0) {
            // set file3 to 1
            selectedChannel.setSubscribeState(1);
            channelDb.updateItemFile3((int) selectedChannel.getId(), 1);
            ChannelSyncManager.getInstance().updateFavorite(this,
                    (int) selectedChannel.getId(), true);
        } else {
            selectedChannel.setSubscribeState(0);
            channelDb.updateItemFile3((int) selectedChannel.getId(), 0);
            ChannelSyncManager.getInstance().updateFavorite(this,
                    (int) selectedChannel.getId(), false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens every child, but only children whose default state is 1 are subscribed, stored through
     * updateItemFile3 and synced. The adapter is not notified here.
     */
    final void selectAll() {
        for (Iterator iterator = channelList.iterator(); iterator.hasNext(); ) {
            ChannelVo child = (ChannelVo) iterator.next();
            child.setChannelOpen(true);
            if (child.getDefaultState() != 1) {
                continue;
            }
            child.setSubscribeState(1);
            child.setSubscribeState(child.getDefaultState());
            channelDb.updateItemFile3((int) child.getId(), 1);
            ChannelSyncManager.getInstance().updateFavorite(this,
                    (int) child.getId(), true);
        }
    }

    /**
     * Closes every child and unsubscribes only those at state 1, storing 0 through updateItemFile4
     * and syncing each as not favorite. The adapter is not notified here.
     */
    final void deselectAll() {
        for (Iterator iterator = channelList.iterator(); iterator.hasNext(); ) {
            ChannelVo child = (ChannelVo) iterator.next();
            child.setChannelOpen(false);
            if (child.getSubscribeState() != 1) {
                continue;
            }
            child.setSubscribeState(0);
            channelDb.updateItemFile4((int) child.getId(), 0);
            ChannelSyncManager.getInstance().updateFavorite(this,
                    (int) child.getId(), false);
        }
    }

    /**
     * Runs after onCreate has found listView and added the header; it binds the adapter before
     * reloadChannels fills channelList and notifies it.
     */
    @Override
    protected void initViews() {

		adapter = new ChannelListAdapter(this, channelList,
				2, this);

		listView.setAdapter(adapter);
		reloadChannels();
	}

	@Override
	public void onSelectModeChanged(int mode) {
		// Mode 1 opens the type once: it sets allOpen, stores open state 1 for the type and plays
		// the header image's hide animation. The StatusView is then hidden only if no child is
		// left at subscribe state 0. Any other mode shows it.
		if (mode == 1){
			if (!allOpen){
				allOpen = !allOpen ;
				ChannelUtil.getInstance(this)
	             .getUpdateOpenById(currentChannel.getId(), 1);
				channelImageView.playHideAnimation(1);
			}
			boolean someOpen = false;
			for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
				ChannelVo child = (ChannelVo) iterator.next();
				if (child.getSubscribeState() == 0) {
					someOpen = true;
					break;
				}
			}
			if (!someOpen && statusView != null) {
				statusView.hide();
			}
		} else {
			if (statusView != null) {
				statusView.show(2,
						this, 1);
			}
		}

	}

	@Override
	public void share(int idx, int type) {
		String linkUrl = currentChannel.getShareUrl();
		// Only idx 1 shares; other values do nothing. The title is a fixed prefix plus the channel
		// name, and the description and share URL come from currentChannel, with type passed
		// through unchanged.
		if (idx == 1) {
			shareHelper.share(
					this,
					"这app里有个奇葩频道:"
							+  currentChannel.getChannelName(),
					currentChannel.getDescription(),
					linkUrl,
					type,
					new ShareResultCallback(this), ShareConstants.SHARE_ICON);
		}
	}

	/**
	 * Sets the subscribe state of the first child whose id matches, and refreshes only if one
	 * matched; only the in-memory item changes, with nothing written to SQLiteChannel. A nonzero
	 * state hides the StatusView once no child is still at 0, and a zero state shows it. For
	 * example, states [1, 1, 0] with the third set to 1 leave no 0, so the view hides.
	 */
	@Override
	public void onItemStateChanged(long itemId, int selectedIdx) {
		boolean updated = false;
		for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
			ChannelVo child = (ChannelVo) iterator.next();
			if (child.getId() == itemId) {
				child.setSubscribeState(selectedIdx);
				updated = true;
				break;
			}
		}
		if (updated)
			adapter.notifyDataSetChanged();
		

		if (selectedIdx != 0) {
			boolean someOpen = false;
			for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
				ChannelVo child = (ChannelVo) iterator.next();
				if (child.getSubscribeState() == 0) {
					someOpen = true;
					break;
				}
			}
			if (!someOpen && statusView != null) {

				statusView.hide();
			}
		} else {
			if (statusView != null) {
				statusView.show(2,
						this, 1);
			}
		}
	}

	/**
	 * Subscribes and opens every child at state 0, storing and syncing each one; mode is not read.
	 * Reached from the StatusView click with mode 1.
	 */
	@Override
	public void onSelectAllClicked(int mode) {
		for (Iterator iterator = channelList.iterator(); iterator.hasNext();) {
			ChannelVo child = (ChannelVo) iterator.next();
			if (child.getSubscribeState() == 0) {
				child.setSubscribeState(1);
				child.setChannelOpen(true);
				channelDb.updateItemFile3((int) child.getId(), 1);
				ChannelSyncManager.getInstance().updateFavorite(this,
						(int) child.getId(), true);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The share helper sees every result before the base class.
		 shareHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	public static int invalidId = -10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
          
		setContentView(R.layout.channel);
		DataNotificationManager.getInstance().registerObserver(this, this);
		registerReceivers();
		shareHelper = ShareManager.getInstance();
		shareHelper.init(this);
		pendingRefresh = false;
		channelDb = new SQLiteChannel(this);
		
	    // A nonzero tid takes precedence: the type is looked up and a ChannelVo holding only its
	    // id and name is built. An unknown tid leaves currentChannel null.
	    tid = getIntent().getIntExtra("tid", 0);
	    if(tid != 0){
	    	 ChannelType ch = ChannelUtil.getInstance(this).getChannelTypeByID(tid) ;
		     if(ch != null){
		    	  currentChannel = new ChannelVo() ;
		    	 currentChannel.setId((long)ch.getId());
		    	 currentChannel.setChannelName(ch.getName());
		     }
	    }else{
	    	
	    	currentChannel = (ChannelVo) getIntent().getSerializableExtra(
	    			"ChildVo");
	    }
	    
		// Both paths can yield null, and finishing here stops the view setup below, which
		// dereferences currentChannel.
		if (currentChannel == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		LinearLayout topTitleLayout = (LinearLayout) findViewById(R.id.top_title_name_linear) ;
		topTitleLayout.setVisibility(View.VISIBLE) ;
		titleNameView = (TextView)findViewById(R.id.title_name_textview);
		titleNameView.setText(currentChannel.getChannelName()+" 相关推送");
		
		activityNameView = (TextView)findViewById(R.id.activity_name); 
		activityNameView.setText("");
		backLayout = (LinearLayout) findViewById(R.id.top_linear_back);
		
		backLayout.setOnClickListener(new BackClickListener(this));
	
		
		channelImageView = (ChannelImageViewAnim) findViewById(R.id.mChannelImageViewAnim);
		channelImageLayout = (LinearLayout)findViewById(R.id.channel_image_linear) ;
		// Starts closed; reloadChannels sets the real background once allOpen is known.
		channelImageView.setMyBackground(false);
		
		channelImageLayout.setOnClickListener(new ChannelImageClickListener(this));
		
		
		listView = (ListView)findViewById(R.id.mListView);
		inflater = LayoutInflater.from(this) ;
		headerView = inflater.inflate(R.layout.channel_two_listview_header, null) ;
		statusView = (StatusView) headerView.findViewById(R.id.status_view);
		// Tapping the status header subscribes every unsubscribed child.
		statusView.setOnClickListener(v -> onSelectAllClicked(1));
		// The header is added before initViews sets the adapter, because ListView on older
		// platform versions rejects headers added after setAdapter.
		listView.addHeaderView(headerView) ;
		headRelative = (RelativeLayout)headerView.findViewById(R.id.head_relative) ;
		headDesImage = (ImageView)headerView.findViewById(R.id.head_des) ;
		
		ChannelType channelType = ChannelUtil.getInstance(this)
                .getChannelTypeById((int) currentChannel.getId());
		if(channelType != null){
			// A null or empty image URL hides the header banner; an unknown type leaves the banner
			// shown with no image loaded.
			if(channelType.getHeadImageUrl() == null || "".equals(channelType.getHeadImageUrl())){
				headRelative.setVisibility(View.GONE) ;
			}else{
				Picasso.with(this)
	    		.load(channelType.getHeadImageUrl())
	    		.into(headDesImage);
			}
		}
		
		
		
        
		// Runs last so that the list, header and channel image view it uses are in place.
		initViews();
	}

	@Override
	public void onDataChanged(String key, Object value) {

	}

	@Override
	public void onDestroy() {
		DataNotificationManager.getInstance().unRegisterObserver(this);
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SpecialChannelFragmentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Marks this screen as page 2 in the shared ChannelActions state and clears the stopped
		// flag before the base resume.
		ChannelActions.currentPage = 2;
		stopped = 0;
		if (pendingRefresh) {
            toggleSelected();
		}
		super.onResume();

	
		MobclickAgent.onPageStart("SpecialChannelFragmentActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		stopped = 1;
		super.onStop();
	}


}
