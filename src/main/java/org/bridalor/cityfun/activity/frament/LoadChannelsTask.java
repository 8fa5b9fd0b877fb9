/*
 * Reads the subscription tree through ChannelUtil.getSubChannel on a background thread. On the
 * main thread it replaces the activity's groupList and childList, and stamps every child with edit
 * state 6 when editing or 0 otherwise. It then toggles the no-data view, notifies the adapter and
 * expands every group. childList holds one list of ChannelVo per group, in groupList's order.
 */
package org.bridalor.cityfun.activity.frament;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.model.SubChannelInfo;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * Reads my subscriptions grouped by top type; in edit mode the rows come back selectable (6).
 */
class LoadChannelsTask extends AsyncTask<Void, Void, SubChannelInfo> {
    private final SubChannelFramentActivity activity;
    private final boolean editing;

    LoadChannelsTask(SubChannelFramentActivity activity, boolean editing) {
        this.activity = activity;
        this.editing = editing;
    }

    /**
     * Overwrites every child's state, so rows marked 7 for deletion fall back to 6 or 0 after a
     * reload.
     */
    static void setEditState(List children, int state) {
        for (Object group : children) {
            for (ChannelVo child : (List<ChannelVo>) group) {
                child.setEditState(state);
            }
        }
    }

    @Override
    protected SubChannelInfo doInBackground(Void... params) {
        return ChannelUtil.getInstance(activity).getSubChannel();
    }

    @Override
    protected void onPostExecute(SubChannelInfo info) {
        activity.groupList.clear();
        activity.childList.clear();
        // With no group names both lists stay empty, and the no-data view shows.
        if (info.getGroupNames() != null) {
            activity.groupList.addAll(info.getGroupNames());
            activity.childList.addAll(info.getChildData());
        }
        setEditState(activity.childList, editing ? 6 : 0);
        activity.noDataView.setVisibility(activity.groupList.isEmpty() ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
        // Groups are expanded after the adapter is notified, so the list already knows the new
        // group count.
        for (int i = 0; i < activity.groupList.size(); i++) {
            activity.expandableListView.expandGroup(i);
        }
    }
}
