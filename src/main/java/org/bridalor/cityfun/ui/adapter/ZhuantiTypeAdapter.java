/*
 * Shows a copied list of ChannelType rows in a RecyclerView, each with its name and a label chosen
 * from getOrder. The adapter keeps its own list, filled by the constructor and replaced whole by
 * setData, which redraws every row. Tapping a row starts RZhuanTiActivity with the topic's id as
 * "typeid" and "httpType" 0.
 */
package org.bridalor.cityfun.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.ui.activity.zhuanti.RZhuanTiActivity;
import org.bridalor.cityfun.ui.bean.ChannelType;

/**
 * The topics of a category with their subscription state; a tap opens the topic.
 */
public class ZhuantiTypeAdapter extends RecyclerView.Adapter<ZhuantiTypeAdapter.Holder> {
    private final Context context;
    /**
     * The adapter owns this list. Callers' lists are copied into it, so later changes to a
     * caller's list show only after setData.
     */
    private final List<ChannelType> types = new ArrayList<ChannelType>();

    public ZhuantiTypeAdapter(Context context, List<ChannelType> types) {
        this.context = context;
        this.types.addAll(types);
    }

    public void setData(List<ChannelType> list) {
        types.clear();
        types.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.v2_zhuanti_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ChannelType type = types.get(position);
        holder.name.setText(type.getName());
        // Only order 1 gets the subscribed label; 0 or any other value shows the unsubscribed one.
        holder.state.setText(type.getOrder() == 1 ? "已订阅" : "未订阅");
        // The listener is set again on every bind, so a recycled holder opens the topic now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, RZhuanTiActivity.class)
                .putExtra("typeid", type.getId()).putExtra("httpType", 0)));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.zhuanti_name);
            state = (TextView) v.findViewById(R.id.zhuanti_state);
        }
    }
}
