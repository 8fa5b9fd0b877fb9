/*
 * Holds its own list of Message objects and keeps RecyclerView notified of every insert and
 * removal by position. addMessage keeps the list in descending mtime order, while addAll appends
 * as given; removeMessage finds a row by msgid. Each bound row carries its Message as the view
 * tag, which the click listener built once per ViewHolder reads back.
 */
package org.bridalor.cityfun.adapter;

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
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.wraper.OnItemClickListener;

/**
 * The user's favourite messages, newest favourite (largest mtime) first, in the small message row.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private final List<Message> messages = new ArrayList<>();
    private OnItemClickListener<Message> listener;

    public void setMessageOnItemClickListener(OnItemClickListener<Message> listener) {
        this.listener = listener;
    }

    /**
     * Appends after the existing rows without sorting, so the order holds only if the list is
     * already newest-first and no newer than the current last row.
     */
    public void addAll(List<Message> list) {
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Inserts before the first message favoured earlier.
     */
    public void addMessage(Message message) {
        int position = 0;
        // Skips every message with an equal or larger mtime: with mtimes 50, 40, 30, a new 40 goes
        // to index 2, after the existing 40.
        while (position < messages.size() && messages.get(position).getMtime() >= message.getMtime()) {
            position++;
        }
        messages.add(position, message);
        notifyItemInserted(position);
    }

    public void removeMessage(Message message) {
        // Only the first matching msgid is removed; no match changes nothing.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgid().equals(message.getMsgid())) {
                messages.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_small, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message m = messages.get(position);
        // Tagging on each bind lets the listener made once in the ViewHolder reach the row's
        // current message.
        holder.itemView.setTag(m);
        holder.title.setText(m.getTitle());
        // sendtime is in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow.
        holder.topicName.setText(m.getTop_name() + " · " + DateUtil.getDateString(m.getSendtime() * 1000L));
        // Only the first comma-separated image is shown.
        String image = TextUtils.isEmpty(m.getImages()) ? "1" : m.getImages().split(",")[0];
        Glide.with(holder.itemView.getContext()).load(image).centerCrop()
                .placeholder(R.color.placeholdercolor).error(R.drawable.read_load_error)
                .dontAnimate().into(holder.image);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView topicName;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_small);
            title = (TextView) itemView.findViewById(R.id.tv_small_title);
            topicName = (TextView) itemView.findViewById(R.id.tv_small_topic_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FastClickUtil screens out rapid repeat taps; with no listener set, taps do
                    // nothing.
                    if (!FastClickUtil.isFastClick() && listener != null) {
                        listener.onItemClick((Message) v.getTag());
                    }
                }
            });
        }
    }
}
