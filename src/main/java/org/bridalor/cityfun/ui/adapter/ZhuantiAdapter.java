/*
 * Lays out a topic page by position: 0 is the header, 1..n are messages (message at position minus
 * 1), and n+1 is a footer only while loadingMore is set. The adapter keeps its own copy of the
 * messages. Taps go to LoadListener.onMessageClick, with null for the subscribe button and the
 * message for a row.
 */
package org.bridalor.cityfun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.listener.LoadListener;
import org.bridalor.cityfun.entity.ChannelMessage;

/**
 * A topic's page: the header picture with the subscribe button, the messages, and a footer
 * while more are loading.
 */
public class ZhuantiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int HEADER = 0, ITEM = 1, FOOTER = 2;
    private final Context context;
    /**
     * Filled from the constructor and replaced by setMessages, never shared with the caller.
     */
    private final List<ChannelMessage> messages = new ArrayList<ChannelMessage>();
    private final LoadListener listener;
    private boolean subscribed;
    private boolean loadingMore;
    private String headerImage;

    public ZhuantiAdapter(Context context, List<ChannelMessage> messages, LoadListener listener, Object unused,
                          boolean subscribed, boolean initialized, String headerImage, int zhuantiId) {
        this.context = context;
        this.messages.addAll(messages);
        this.listener = listener;
        this.subscribed = subscribed;
        this.headerImage = headerImage;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        // The header is always position 0, so only it is redrawn.
        notifyItemChanged(0);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // The whole list is redrawn because the footer is added or removed at the end and the item
        // count changes.
        notifyDataSetChanged();
    }

    public void setHeaderImage(String url) {
        headerImage = url;
        notifyItemChanged(0);
    }

    public void setMessages(List<ChannelMessage> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 messages, 0 is header, 1 to 3 are items and 4 is the footer, which
        // exists only while loadingMore makes the count 5.
        return position == 0 ? HEADER : position > messages.size() ? FOOTER : ITEM;
    }

    @Override
    public int getItemCount() {
        // Even with no messages the header is there, so the count is never below 1.
        return messages.size() + (loadingMore ? 2 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.v2_zhuanti_header : viewType == ITEM ? R.layout.v2_zhuanti_item : R.layout.v2_zhuanti_footer;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; binding
        // looks views up by id each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position == 0) {
            ImageView image = (ImageView) v.findViewById(R.id.zhuanti_header_image);
            // No load is started for a null or empty URL.
            if (!TextUtils.isEmpty(headerImage)) Glide.with(context).load(headerImage).into(image);
            TextView button = (TextView) v.findViewById(R.id.zhuanti_header_dingyue);
            button.setText(subscribed ? "已订阅" : "订阅");
            button.setOnClickListener(view -> {
                // the screen toggles the subscription; the button shows the new state
                subscribed = !subscribed;
                listener.onMessageClick(null);
                notifyItemChanged(0);
            });
        } else if (position <= messages.size()) {
            // Minus 1 skips the header; the footer position matches neither branch and is left
            // unbound.
            final ChannelMessage m = messages.get(position - 1);
            ((TextView) v.findViewById(R.id.zhuanti_item_title)).setText(m.getTitle());
            ((TextView) v.findViewById(R.id.zhuanti_item_time)).setText(m.getDateText());
            // Read messages are dimmed to 60% opacity.
            v.setAlpha(m.isRead() ? 0.6f : 1f);
            v.setOnClickListener(view -> {
                listener.onMessageClick(m);
                // The row is redrawn after the listener runs, so a read state it set shows as
                // dimming.
                notifyItemChanged(position);
            });
        }
    }
}
