/*
 * Shows subscribed topics in a RecyclerView, one row each with the newest record and a detail line
 * of count and time. The adapter keeps its own copy of the list, replaced by setData or shortened
 * by removeItem, so callers' positions must match that copy. Holder is shared with
 * FavoriteListAdapter.
 */
package org.bridalor.cityfun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.ui.model.SubscribedChannel;
import org.bridalor.cityfun.util.CalendarHelper;

/** The user centre's subscribed topics: each one's newest message, its message count and time. */
public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<SubscribedChannel> items;

    public SubscribeListAdapter(Context context, List<SubscribedChannel> items) {
        inflater = LayoutInflater.from(context);
        // A copy, so the caller's list can change without moving rows unnoticed.
        this.items = new ArrayList<>(items);
    }

    public void setData(List<SubscribedChannel> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size-1; only that row is removed and the rows after it shift up.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.v2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SubscribedChannel item = items.get(position);
        // A null or empty latest record shows the placeholder text instead of a blank title.
        holder.title.setText(TextUtils.isEmpty(item.getLatestRecord()) ? "暂无更新" : item.getLatestRecord());
        // recordTime holds seconds as text and formatTime takes milliseconds, so "120" becomes
        // 120000. Example: count 5 with no time shows "5篇".
        holder.detail.setText(item.getNewRecordCount() + "篇" + (TextUtils.isEmpty(item.getRecordTime()) ? ""
                : "  " + CalendarHelper.getInstance().formatTime(Long.parseLong(item.getRecordTime()) * 1000)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title and detail views once per row so binding does not search the view tree
     * again; both adapters use it.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_title);
            detail = (TextView) view.findViewById(R.id.item_detail);
        }
    }
}
