/*
 * Backs a ListView of ChannelVo rows and binds each row fully on every getView, since rows are
 * recycled. Rows whose isType is true act as links: they hide the switch and open a screen chosen
 * by getType. Other rows show an on/off switch. A tap flips the item's subscribe state in memory,
 * in SQLiteChannel and through ChannelSyncManager, then either tells the listener or redraws the
 * list, and always broadcasts ACTION_CHANNEL_CHANGE.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.callback.ChannelItemListener;
import org.bridalor.cityfun.activity.frament.ChannelActions;
import org.bridalor.cityfun.activity.frament.ChannelFramentActivity;
import org.bridalor.cityfun.activity.frament.ChannelTwoFramentActivity;
import org.bridalor.cityfun.data.sync.ChannelSyncManager;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.SQLiteChannel;

/**
 * The old generation's channel lists: a group's name above its first row; a top type opens its
 * page, a sub-type its push settings; a channel's switch subscribes or leaves it (stored, sent
 * through ChannelSyncManager, told to the listener and to the other channel screens).
 */
public class ChannelListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so toggles change the caller's ChannelVo objects too.
     */
    private final List<ChannelVo> items;
    /**
     * Null selects the plain path, where the adapter redraws itself after each toggle.
     */
    private final ChannelItemListener listener;

    public ChannelListAdapter(Context context, List<ChannelVo> items, int mode) {
        this(context, items, mode, null);
    }

    public ChannelListAdapter(Context context, List<ChannelVo> items, int mode, ChannelItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are longs here but are cast to int for storage and sync.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weizhi_channel_item, parent, false);
        }
        final ChannelVo item = items.get(position);
        TextView group = (TextView) view.findViewById(R.id.channel_group);
        // Visibility and text are both set every time, so a recycled row never keeps an old group
        // heading.
        group.setVisibility(TextUtils.isEmpty(item.getGroupName()) ? View.GONE : View.VISIBLE);
        group.setText(item.getGroupName());
        ((TextView) view.findViewById(R.id.channel_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.channel_desc)).setText(item.getDesc());
        ImageView image = (ImageView) view.findViewById(R.id.channel_image);
        if (!TextUtils.isEmpty(item.getImage())) {
            Picasso.with(context).load(item.getImage()).placeholder(R.drawable.main_icon).into(image);
        } else {
            // Set explicitly so a recycled row does not keep another channel's picture.
            image.setImageResource(R.drawable.main_icon);
        }
        ImageView toggle = (ImageView) view.findViewById(R.id.channel_switch);
        toggle.setVisibility(item.isType() ? View.GONE : View.VISIBLE);
        // State 1 shows drawable off_13; any other state shows off_1.
        toggle.setBackgroundResource(item.getSubscribeState() == 1 ? R.drawable.off_13 : R.drawable.off_1);
        toggle.setOnClickListener(v -> toggle(item));
        // Non-type rows get null, clearing a click handler that a recycled type row may have left.
        view.setOnClickListener(item.isType() ? v -> open(item) : null);
        return view;
    }

    private void open(ChannelVo item) {
        // getType 2 opens ChannelFramentActivity; any other type opens ChannelTwoFramentActivity.
        Class<?> screen = item.getType() == 2 ? ChannelFramentActivity.class : ChannelTwoFramentActivity.class;
        context.startActivity(new Intent(context, screen).putExtra("ChildVo", item).putExtra("indexActivity", 1));
    }

    private void toggle(ChannelVo item) {
        // Flips the state: 1 becomes 0, and 0 or any other value becomes 1.
        int state = item.getSubscribeState() == 1 ? 0 : 1;
        item.setSubscribeState(state);
        new SQLiteChannel(context).updateItemFile3((int) item.getId(), state);
        ChannelSyncManager.getInstance().updateFavorite(context, (int) item.getId(), state == 1);
        if (listener != null) {
            // Subscribing to a channel whose isChannelOpen is false first reports select mode 1,
            // before the state change itself.
            if (state == 1 && !item.isChannelOpen()) {
                listener.onSelectModeChanged(1);
            }
            listener.onItemStateChanged(item.getId(), state);
        } else {
            // Without a listener the adapter redraws every row itself; with one, redrawing is left
            // to the listener.
            notifyDataSetChanged();
        }
        // Sent on every toggle, in either direction and with or without a listener.
        context.sendBroadcast(new Intent(ChannelActions.ACTION_CHANNEL_CHANGE));
    }
}
