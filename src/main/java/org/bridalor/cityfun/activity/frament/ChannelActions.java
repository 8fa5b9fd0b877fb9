/*
 * Shows the top-level channel types followed by the recommended channels in one ListView, both
 * read from ChannelUtil. onCreateView builds the list and adapter, registers a receiver for the
 * update and change broadcasts, and loads once. After that, any of those broadcasts rebuilds the
 * whole list. The receiver is registered in onCreateView and unregistered in onDestroyView, so the
 * two calls must stay paired. The static mode and currentPage are flags that other screens write.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.adapter.ChannelListAdapter;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * The channel tab: the top channel types, then the recommended channels; reloads when the
 * catalogue or a subscription changes.
 */
public class ChannelActions extends Fragment {
    /**
     * Action names that other screens use; this fragment registers only the first two.
     */
    public static final String ACTION_CHANNEL_UPDATE = "com.ours.weizhi.CHANNEL_UPDATE";
    public static final String ACTION_CHANNEL_CHANGE = "com.ours.weizhi.CHANNEL_CHANGE";
    public static final String LOAD_CHANNELS_ACTION = "com.ours.weizhi.LOAD_CHANNELS";
    public static final String REFRESH_ACTION = "com.ours.weizhi.REFRESH_CHANNELS";
    /**
     * Set by the channel screens as they show: mode 1 a type's page; currentPage 2 push settings,
     * -1 my subscriptions.
     */
    public static int mode = 0;
    public static int currentPage = 0;

    /**
     * Refilled in place on every reload and never replaced.
     */
    private final List<ChannelVo> items = new ArrayList<>();
    private ChannelListAdapter adapter;

    /**
     * Every broadcast it receives triggers a full reload; the intent's contents are not read.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ChannelListAdapter(getActivity(), items, 1);
        list.setAdapter(adapter);
        IntentFilter filter = new IntentFilter(ACTION_CHANNEL_UPDATE);
        filter.addAction(ACTION_CHANNEL_CHANGE);
        // Registered on the activity, so it outlives the view unless onDestroyView unregisters it.
        getActivity().registerReceiver(receiver, filter);
        reload();
        return list;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Rebuilds items with the types first and then the hot channels. The first row of each
     * non-empty part gets a group name as its section label. If both parts are empty, the list is
     * just cleared. This runs on the calling thread.
     */
    private void reload() {
        items.clear();
        ChannelUtil util = ChannelUtil.getInstance(getActivity());
        List<ChannelVo> types = util.allPid0();
        List<ChannelVo> hot = util.channelTypeHot();
        // The guards keep get(0) off an empty list, and an empty part gets no label.
        if (!types.isEmpty()) {
            types.get(0).setGroupName("分类");
        }
        if (!hot.isEmpty()) {
            hot.get(0).setGroupName("推荐频道");
        }
        items.addAll(types);
        items.addAll(hot);
        adapter.notifyDataSetChanged();
    }
}
