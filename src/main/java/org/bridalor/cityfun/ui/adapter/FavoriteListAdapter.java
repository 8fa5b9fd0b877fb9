/*
 * Shows favourite messages using SubscribeListAdapter's Holder and the same row layout. The
 * adapter owns a copy of the list, so setData and removeItem change only that copy, and callers
 * must keep their positions in step with it.
 */
package org.bridalor.cityfun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.entity.ChannelMessage;

/** The user centre's favourite messages: title, topic and time. */
public class FavoriteListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<ChannelMessage> items;

    public FavoriteListAdapter(Context context, List<ChannelMessage> items) {
        inflater = LayoutInflater.from(context);
        // Copying means later changes to the caller's list do not reach the rows without setData.
        this.items = new ArrayList<>(items);
    }

    public void setData(List<ChannelMessage> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1. notifyItemRemoved updates just that row and shifts those
     * below it.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SubscribeListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeListAdapter.Holder(inflater.inflate(R.layout.v2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SubscribeListAdapter.Holder holder, int position) {
        ChannelMessage item = items.get(position);
        holder.title.setText(item.getTitle());
        // Example: topic "Food" and display time "10:30" give "Food  10:30"; with no topic only
        // the time shows.
        holder.detail.setText((item.getZhuantiName() == null ? "" : item.getZhuantiName() + "  ") + item.getDisplayTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
