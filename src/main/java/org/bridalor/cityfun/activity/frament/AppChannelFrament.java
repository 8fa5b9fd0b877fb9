/*
 * Activity that shows one channel type as a list of top-level channel rows followed by expandable
 * groups, each row carrying a selection marker. onCreate binds the views and calls initData, which
 * loads the type through ChannelLoader, stores it with ChannelStore and builds both lists. Loader
 * callbacks later replace the lists, and onGroupChannelsLoaded fills one group's child container
 * and expands it. The channels list and groups map are shared by rendering, selection updates and
 * scrolling. Each Channel keeps references to its own marker and text views, so
 * updateChannelSelection restyles rows without rebuilding them.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.IDataNotificationObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bridalor.cityfun.ChannelStore;
import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseFragmentActivity;
import org.bridalor.cityfun.activity.share.ChannelLoadCallback;
import org.bridalor.cityfun.data.ChannelDataCallback;
import org.bridalor.cityfun.data.ChannelLoader;
import org.bridalor.cityfun.util.ActivityTracker;
import org.bridalor.cityfun.util.ChannelTypeFormatter;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelGroup;
import org.bridalor.cityfun.model.ChannelType;

public class AppChannelFrament extends BaseFragmentActivity implements IDataNotificationObserver, ChannelLoadCallback,
        ChannelDataCallback {

    private LinearLayout emptyView = null;
    private LinearLayout groupContainer = null;
    private ScrollView scrollView = null;

    /**
     * Base broadcast action; onCreate appends the current channel type id, so each type's screen
     * listens on its own action.
     */
    public static String orderChannelUiPrefix = "com.ours.weizhi.orderChannel.OrderChannelUpdateUI_";

    /**
     * Raw collections: channels holds Channel objects and groups maps Integer group ids to
     * ChannelGroup, cast at each use.
     */
    List channels;
    Map groups;
    private LinearLayout channelContainer;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener itemClickListener = new ChannelItemClickListener(this);
    private BroadcastReceiver changeReceiver = new ChannelChangeReceiver(this);
    /**
     * Bottom padding in dp given to an expanded group's child container.
     */
    int paddingDp = 3;
    boolean loaded = false;
    /**
     * Static, so the last opened type id is shared by all instances; initData overwrites it from
     * the TID extra.
     */
    public static int channelTypeId = 0;

    /**
     * 在添加频道和取消频道时换背景
     */
    final void updateSelectionBackground(ImageView imageView, boolean selected, TextView textView) {
        // Channels that addChannelItems has not yet rendered have no attention view, so a null
        // image is skipped.
        if (imageView != null) {
            if (selected) {
                imageView.setBackgroundResource(R.drawable.selected);
            } else {
                imageView.setBackgroundResource(R.drawable.selected_no);
            }
        }
    }

    /**
     * Inflates one row per channel and loads its image with Picasso, falling back to main_icon. It
     * links the row's marker and text views back to the Channel. An offset of 0 marks the
     * top-level list, whose labels get a ChannelTypeFormatter prefix; group rows are passed group
     * id * 10000.
     */
    private void addChannelItems(LinearLayout container, List channels, int layout, int offset) {
        int position = 0;
        for (Channel channel : (List<Channel>) channels) {
            LinearLayout item = (LinearLayout) inflater.inflate(layout, null);
            ImageView image = (ImageView) item.findViewById(R.id.image);
            TextView text = (TextView) item.findViewById(R.id.text);
            ImageView attention = (ImageView) item.findViewById(R.id.attention);

            String url = channel.getImageUrl();
            Picasso.with(context).load(url).placeholder(R.drawable.main_icon).error(R.drawable.main_icon).into(image);
            if (offset == 0) {
                text.setText(ChannelTypeFormatter.getInstance().format(channel.getId()) + channel.getName());
            } else {
                text.setText(channel.getName());
            }
            channel.setAttentionView(attention);
            channel.setTextView(text);
            // Selection is re-resolved through ChannelStore from the id and the loaded flag before
            // the marker is drawn.
            channel.setSelected(ChannelStore.resolveSelected(channel.getId(), channel.isSelected()));
            updateSelectionBackground(attention, channel.isSelected(), text);
            container.addView(item);
            // top-level items are tagged by position, group items by offset + position
            if (offset == 0) {
                item.setTag(position++);
            } else {
                // For group 7, the third row gets tag 70000 + 2 = 70002; while position stays
                // below 10000, tag / 10000 gives back the group id.
                item.setTag(offset + position++);
            }
            item.setOnClickListener(new ChannelTagClickListener(this));
        }
    }

    /**
     * Applies a selection change by id to every top-level channel with that id, then to group
     * channels, updating both the model flag and the marker background.
     */
    final void updateChannelSelection(int id, boolean selected) {
        for (Channel channel : (List<Channel>) channels) {
            if (channel.getId() == id) {
                channel.setSelected(selected);
                updateSelectionBackground(channel.getAttentionView(), selected, channel.getTextView());
            }
        }
        // only the first matching channel across all groups is updated
        outer:
        for (Map.Entry<Integer, ChannelGroup> entry : ((Map<Integer, ChannelGroup>) groups).entrySet()) {
            for (Channel channel : (List<Channel>) entry.getValue().getChannels()) {
                if (channel.getId() == id) {
                    channel.setSelected(selected);
                    updateSelectionBackground(channel.getAttentionView(), selected, channel.getTextView());
                    break outer;
                }
            }
        }
    }

    /**
     * Rebuilds only the group headers; child rows are added later by onGroupChannelsLoaded into
     * the container recorded here with setChildContainer.
     */
    private void refreshGroups() {
        if (groupContainer != null) {
            groupContainer.removeAllViews();
        }
        for (Map.Entry<Integer, ChannelGroup> entry : ((Map<Integer, ChannelGroup>) groups).entrySet()) {
            ChannelGroup group = entry.getValue();
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.channel_group_item, null);
            ImageView image = (ImageView) item.findViewById(R.id.image);
            TextView text = (TextView) item.findViewById(R.id.text);
            ImageView right = (ImageView) item.findViewById(R.id.imageview_right);
            LinearLayout linear = (LinearLayout) item.findViewById(R.id.child_linear);
            group.setChildContainer(linear);

            String url = group.getImageUrl();
            Picasso.with(context).load(url).placeholder(R.drawable.main_icon).error(R.drawable.main_icon).into(image);
            text.setText(group.getName());
            // The tag carries the group id, the same key used to look the group up in groups.
            item.setTag((Integer) group.getId());
            item.setOnClickListener(new ChannelGroupClickListener(this));

            groupContainer.addView(item);
        }
    }

    /**
     * Scrolls past the top-level list when any group is expanded, otherwise back to the top. With
     * 5 channels and a 50px item height, the target is (5 + 1) * 50 = 300px.
     */
    void scrollToSelectedGroup() {
        int scroll = 0;
        for (Map.Entry<Integer, ChannelGroup> entry : ((Map<Integer,ChannelGroup>) groups).entrySet()) {
            if (entry.getValue().isExpanded()) {
                scroll = 1;
                break;
            }
        }
        if (scroll == 1) {
            scrollView.smoothScrollTo(0, (int) ((channels.size()+1) * getResources().getDimension(R.dimen.channel_list_item_height)));
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_channel);
        context = this;
        inflater = LayoutInflater.from(this);
        emptyView = (LinearLayout) findViewById(R.id.app_channel_empty);
        scrollView = (ScrollView) findViewById(R.id.app_channel_scroll);
        channelContainer = (LinearLayout) findViewById(R.id.app_channel_list);
        groupContainer = (LinearLayout) findViewById(R.id.app_channel_groups);
        // The observer is registered before initData so it is in place while the first load runs.
        DataNotificationManager.getInstance().registerObserver(this, this);
        initData();
        // Registered after initData, so the action suffix uses the type id just read from the
        // intent.
        registerReceiver(changeReceiver, new IntentFilter(orderChannelUiPrefix + channelTypeId));
    }

    private void unregisterChannelReceiver() {
        context.unregisterReceiver(changeReceiver);
    }

    @Override
    protected void initData() {
        // A missing TID extra gives type 0.
        channelTypeId = getIntent().getIntExtra("TID", 0);

        channels = new ArrayList();
        groups = new HashMap();
        // If the loader returns null groups or channels, the empty collections created above stay
        // in place, so rendering and ChannelStore never get null.
        ChannelType channelType = new ChannelLoader(this, 0).load(channelTypeId);

        if (channelType.getGroups() != null) {
            groups = channelType.getGroups();
        }
        if (channelType.getChannels() != null) {
            channels = channelType.getChannels();
        }

        ChannelStore.saveAll(channels, groups, context);
        refreshChannelList();
        refreshGroups();

    }

    @Override
    public void onTextResult(int code, String text) {

    }

    @Override
    public void onDialogResult(int code, boolean ok) {

    }

    @Override
    public void onObjectResult(Object object) {

    }

    @Override
    public void onChannelsLoaded(List clvs) {
        // A null list means the request failed; the current list and screen stay unchanged.
        if (clvs == null) {
            System.out.println("请求出现问题");
        } else {
            channels = clvs;
            ChannelStore.saveChannels(channels, context);
            refreshChannelList();
        }
    }

    @Override
    public void onGroupChannelsLoaded(List clvs, int groupId) {
        if (clvs == null) {
            System.out.println("请求出现问题");
        } else {
            if (clvs != null) {
                ChannelStore.saveChannels(clvs, context);
                // The group must already be in groups under this id; its rows are appended to the
                // child container with offset groupId * 10000.
                ChannelGroup group = (ChannelGroup) groups.get(groupId);
                group.setChannels(clvs);
                addChannelItems(group.getChildContainer(), clvs, R.layout.channel_item_2, group.getId() * 10000);

                // Marked loaded and expanded, so the container below is shown with the bottom
                // padding and the view scrolls past the top-level list.
                group.setLoaded(true);
                group.setExpanded(true);

                if (group.isExpanded()) {
                    // Converts the 3 dp padding to pixels with ActivityTracker.dpToPx.
                    group.getChildContainer().setPadding(0, 0, 0, ActivityTracker.dpToPx(paddingDp));
                    group.getChildContainer().setVisibility(View.VISIBLE);
                } else {
                    group.getChildContainer().setPadding(0, 0, 0, 0);
                    group.getChildContainer().setVisibility(View.GONE);
                }
                scrollToSelectedGroup();
            }
        }
    }

    @Override
    public void onChannelsAndGroupsLoaded(Map availableGroups, List topChannels) {
        // A null group map makes the whole update a no-op, even if top channels came with it.
        if (availableGroups != null) {
            if (groups != null) {
                groups.clear();
            }
            if (channels != null) {
                channels.clear();
            }
            this.groups = availableGroups;
            channels = topChannels;
            // Null top channels become an empty list, so refreshChannelList and ChannelStore
            // always receive a list.
            if (channels == null) {
                channels = new ArrayList();
            }
            if (groups == null) {
                groups = new HashMap();
            }
            ChannelStore.saveAll(channels, groups, context);
            refreshChannelList();
            refreshGroups();
        }
    }

    public void refreshChannelList() {
        // Null or empty keeps the old items in the container, and shows the empty view when
        // there are no groups either.
        if (channels != null && channels.size() != 0 ) {

            emptyView.setVisibility(View.GONE);
            // Rows are rebuilt from scratch, so clearing first avoids appending duplicates.
            if(channelContainer!=null)
                channelContainer.removeAllViews();
            addChannelItems(channelContainer, channels, R.layout.channel_item, 0);
        }else{
            emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        }


    }

    @Override
    public void onDataChanged(String action, Object data) {

    }

    @Override
    public void onDestroy() {
        // Removes both registrations made in onCreate before the platform teardown.
        DataNotificationManager.getInstance().unRegisterObserver(this);
        unregisterChannelReceiver();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
