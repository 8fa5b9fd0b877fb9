/*
 * Chat list whose view type is each Feedback's type, which picks a left or right bubble layout;
 * both layouts share one text view id, so binding is the same for either.
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Feedback;

/**
 * Feedback chat: the assistant's messages (type 0) on the left, the user's (type 1) on the right.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied; changes made to it outside addAll and insert need a
     * manual notify.
     */
    private final List<Feedback> feedbacks;

    public FeedbackAdapter(List<Feedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public void addAll(List<Feedback> list) {
        int start = feedbacks.size();
        // Notifies only the appended range, starting at the old size.
        feedbacks.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void insert(Feedback feedback) {
        feedbacks.add(feedback);
        notifyItemInserted(feedbacks.size() - 1);
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return feedbacks.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the right layout; 0 or any other type gets the left one.
        int layout = viewType == 1 ? R.layout.item_feedback_right : R.layout.item_feedback_left;
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_feedback_content)).setText(feedbacks.get(position).getContent());
    }
}
