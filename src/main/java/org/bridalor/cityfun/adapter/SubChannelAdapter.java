/*
 * Backs an ExpandableListView from two parallel raw lists: groups holds each group's title String,
 * children holds at the same index a List of ChannelVo. Group rows are plain text; child rows show
 * a channel's title and description with a fixed icon and an edit mark set from its edit state.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.model.ChannelVo;

/**
 * My subscriptions by top type; in edit mode a row shows whether it is chosen (7) or not (6).
 */
public class SubChannelAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Unchecked lists; the casts in the getters assume the element types above, and children needs
     * one entry per group.
     */
    private final ArrayList groups;
    private final ArrayList children;

    public SubChannelAdapter(Context context, ArrayList groups, ArrayList children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, so they change when groups are reordered; hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the channel's own id, not its position.
        return ((ChannelVo) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // This framework layout's root is a single TextView, which is why the view is cast
            // straight to TextView below.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view).setText((String) groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weizhi_channel_item, parent, false);
            // Hidden once at inflation; rows handed back for reuse were made here, so the section
            // stays hidden.
            view.findViewById(R.id.channel_group).setVisibility(View.GONE);
        }
        ChannelVo child = (ChannelVo) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.channel_title)).setText(child.getTitle());
        ((TextView) view.findViewById(R.id.channel_desc)).setText(child.getDesc());
        ((ImageView) view.findViewById(R.id.channel_image)).setImageResource(R.drawable.main_icon);
        ImageView mark = (ImageView) view.findViewById(R.id.channel_switch);
        // Visibility and background are set on every call because the row may be recycled from
        // another channel.
        mark.setVisibility(child.getEditState() == 6 || child.getEditState() == 7 ? View.VISIBLE : View.GONE);
        mark.setBackgroundResource(child.getEditState() == 7 ? R.drawable.selected : R.drawable.selected_no);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
