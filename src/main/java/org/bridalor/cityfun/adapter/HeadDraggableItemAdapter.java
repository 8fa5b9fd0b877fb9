/*
 * Shows a list of topics in a RecyclerView followed by one fixed trailing footer row, and lets the
 * user reorder the topics by dragging through the advrecyclerview draggable API. The footer always
 * sits at index topics.size(), so getItemCount, getItemViewType, getItemId and the drag callbacks
 * all treat the last position as the footer and never as a topic. The drag callbacks confine the
 * dragged item to the topic range and move it within the backing list. Binding reads each holder's
 * drag-state flags to pick a background. Tapping a topic opens the topic screen with that topic,
 * and tapping the footer opens the order screen.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Topic;
import org.bridalor.cityfun.ui.activities.OrderActivity;
import org.bridalor.cityfun.ui.activities.TopicActivity;
import org.bridalor.cityfun.utils.DrawableUtils;
import org.bridalor.cityfun.utils.LogUtil;

public class HeadDraggableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DraggableItemAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HeadDraggableItemAdapter";
    /**
     * Backing list in which index i is adapter position i; the footer is not stored in it.
     */
    private List<Topic> topics = new ArrayList<>();

    public HeadDraggableItemAdapter() {
        // Stable ids come from getItemId, which parses each topic's mid.
        setHasStableIds(true);
    }

    public void addAll(List<Topic> list) {
        // Replaces the content instead of appending. The argument must be non-null because its
        // size is logged first.
        LogUtil.d("addAllActive == " + list.size());
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        topics.clear();
        notifyDataSetChanged();
    }

    public void addItem(Topic item) {
        // New topics go to the top, so only position 0 is announced as inserted.
        topics.add(0, item);
        notifyItemInserted(0);
    }

    public void removeItem(Topic item) {
        int index = findItemPosition(item);
        if (index != -1) {
            topics.remove(index);
            notifyItemRemoved(index);
        }
    }

    public int findItemPosition(Topic item) {
        // Matches by mid rather than by object identity and returns the first match or -1. The
        // argument's mid must be non-null because equals is called on it.
        String id = item.getMid();
        int index = -1;
        for (int i = 0; i < topics.size(); i++) {
            String itemId = topics.get(i).getMid();
            if (id.equals(itemId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public boolean isEmpty() {
        return topics == null || topics.size() == 0;
    }

    @Override
    public long getItemId(int position) {
        // The footer gets the fixed id -1. Topic ids are the mid parsed as a long, so a
        // non-numeric mid throws NumberFormatException and two topics with the same mid share an
        // id.
        return (position == getItemCount() - 1) ? -1 : Long.valueOf(topics.get(position).getMid());
    }

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;

    @Override
    public int getItemViewType(int position) {
        // With no topics the count is 1, and position 0 is the footer.
        return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new MyFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_order_footer, parent, false));
        } else {
            return new MyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_order_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; both holder classes carry
        // drag-state flags.
        if (holder instanceof MyItemViewHolder) {
            this.bindItemViewHolder(((MyItemViewHolder) holder), position);
        } else if (holder instanceof MyFooterViewHolder) {
            this.bindFooterViewHolder(((MyFooterViewHolder) holder), position);
        }
    }

    private void bindFooterViewHolder(final MyFooterViewHolder holder, final int position) {
        // The footer text is fixed. The background is reset only when the drag-state updated bit
        // is set; otherwise a recycled holder keeps the background it already had.
        holder.mTextView.setText(R.string.add_order);

        final int dragState = holder.getDragStateFlags();
        // 0x80000000: updated, 2: active, 1: dragging
        if (((dragState & 0x80000000) != 0)) {
            int bgResId;

            // The active bit is tested before the dragging bit, so an item with both bits set gets
            // the active background.
            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_active_state;

                // clear the foreground's drawable state while the item is actively dragged
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_group_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    private void bindItemViewHolder(MyItemViewHolder holder, int position) {
        Topic item = topics.get(position);
        // Storing the topic on the holder lets the click listener, which is created once per
        // holder, open whichever topic is bound now.
        holder.topic = item;
        holder.mTextView.setText(item.getName());
        // The image is center-cropped and shown without a fade animation. The placeholder shows
        // while it loads, and the error drawable shows if loading fails.
        Glide.with(holder.itemView.getContext())
                .load(item.getPic())
                .placeholder(R.mipmap.icon_topic_placeholder)
                .error(R.mipmap.icon_topic_load_error)
                .centerCrop()
                .dontAnimate()
                .into(holder.imageView);
        final int dragState = holder.getDragStateFlags();
        // 0x80000000: updated, 2: active, 1: dragging
        if (((dragState & 0x80000000) != 0)) {
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_active_state;

                // clear the foreground's drawable state while the item is actively dragged
                DrawableUtils.clearState(holder.mContainer.getForeground());
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_group_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return topics.size() + 1;
    }

    /**
     * 是否能拖动
     */
    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        // Any position except the last one, the footer, may start a drag; the touch point is not
        // checked here.
        return position < getItemCount() - 1;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // Drop targets are limited to topic positions 0 through size-1, which keeps the footer out
        // of reach; for example, 4 topics give the range 0..3.
        return new ItemDraggableRange(0, getItemCount() - 2);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A drop onto the footer slot is clamped to the last topic; for example, with 3 topics
        // (count 4), target 3 becomes 2. Removing and then re-inserting places the item at
        // toPosition in the final list, and nothing happens when the clamped target equals the
        // source.
        if (toPosition == getItemCount() - 1) {
            toPosition = getItemCount() - 2;
        }
        if (fromPosition != toPosition) {
            final Topic item = topics.remove(fromPosition);
            topics.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public static class MyFooterViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public ImageView imageView;
        public TextView mTextView;

        public MyFooterViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.item_message_order_footer_container);
            imageView = (ImageView) v.findViewById(R.id.item_message_order_footer_img);
            mTextView = (TextView) v.findViewById(R.id.item_message_order_footer_name);
            // A footer tap starts the order screen from the view's own context.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    context.startActivity(new Intent(context, OrderActivity.class));
                }
            });
        }
    }

    public static class MyItemViewHolder extends AbstractDraggableItemViewHolder {
        public Topic topic;
        public FrameLayout mContainer;
        public ImageView imageView;
        public TextView mTextView;

        public MyItemViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.item_order_header_container);
            imageView = (ImageView) v.findViewById(R.id.item_order_header_img);
            mTextView = (TextView) v.findViewById(R.id.item_order_header_name);
            // Sends the topic currently stored on the holder as the "topic" extra; it is null only
            // if the holder has never been bound.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, TopicActivity.class);
                    intent.putExtra("topic", topic);
                    context.startActivity(intent);
                }
            });
        }
    }

    private interface DragConstants extends DraggableItemConstants {

    }
}
