/*
 * Backs a RecyclerView feed of Message items with two row layouts, picked per item by its status
 * value. Each bind fills the title, the "topic · date" line and the view count, loads the first
 * image through Glide, and fades in rows beyond the furthest position faded so far. Clicking a row
 * raises its view count, saves it through DBHelper and then calls the registered
 * OnItemClickListener. Callers change the list through the insert, replace and update methods,
 * each of which sends the matching notify call so RecyclerView stays in step.
 */
package org.bridalor.cityfun.adapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.database.DBHelper;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Message> messages;
    private LinearInterpolator interpolator;
    /**
     * Highest position that has already run the fade-in; it starts at 0, so row 0 never fades and
     * rows fade only the first time scrolling reaches them.
     */
    private double lastAnimatedPosition;
    private final RequestManager glide;
    private static final int TYPE_SMALL = 1;
    private static final int TYPE_LARGE = 0;
    /**
     * When true, rows show the topic name in front of the date; when false, they show only the
     * date.
     */
    private boolean push = true;

    public MessageAdapter(RequestManager glide) {
        this.glide = glide;
        messages = new ArrayList<>();
        interpolator = new LinearInterpolator();
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof MyLargeItemViewHolder) {
            Glide.clear(((MyLargeItemViewHolder) holder).imageView);
        }
        if (holder instanceof MySmallItemViewHolder) {
            Glide.clear(((MySmallItemViewHolder) holder).imageView);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // A status of exactly 5 selects the small layout; every other status uses the large one.
        if (5 == messages.get(position).getSt()) return TYPE_SMALL;
        else return TYPE_LARGE;
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list so RecyclerView can ask for the count after setList(null)
        // without failing.
        return messages == null ? 0 : messages.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        switch (viewType) {
            case TYPE_SMALL:
                return new MySmallItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_small, parent,
                                false));
            case TYPE_LARGE:
            default:
                return new MyLargeItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_large, parent,
                                false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was built in onCreateViewHolder from the same view type, so each cast here
        // matches the class that was created for it.
        switch (getItemViewType(position)) {
            case TYPE_LARGE:
                bindLargeItem((MyLargeItemViewHolder) holder, position);
                break;
            case TYPE_SMALL:
                bindSmallItem((MySmallItemViewHolder) holder, position);
                break;
        }

    }

    /**
     * 绑定大图文
     * @param holder
     * @param position
     */
    private void bindLargeItem(MyLargeItemViewHolder holder, int position) {
        // The message is stored as the container's tag so the click listener can read the current
        // item without a position lookup.
        Message m = messages.get(position);
        holder.container.setTag(m);
        holder.title.setText(m.getTitle());
        // Send time is in seconds; multiplying by 1000L makes this long arithmetic, so values
        // above about 2,147,483 seconds do not overflow int on the way to milliseconds.
        String date = DateUtil.getDateString(m.getSendtime() * 1000L);
        String topic = m.getTop_name();
        String str = push ? topic + " · " + date : date;
        holder.topicName.setText(str);
        // A missing count is shown as 0 rather than "null".
        Long viewCount = m.getNumber() == null ? 0l : m.getNumber();
        holder.viewCount.setText(String.valueOf(viewCount));
        String imageUrl = "1";
        if (!TextUtils.isEmpty(m.getImages())) {
            // Only the first entry of the comma-separated image list is shown, e.g. "a.jpg,b.jpg"
            // loads "a.jpg".
            imageUrl = m.getImages().split(",")[0];
        }
        int px = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        // Requests a width-by-16:9 bitmap; on a 1080 px screen that is 1080 x 607 after integer
        // division. The transformed result is cached on disk only, not in memory.
        glide.load(imageUrl).override(px, px * 9 / 16).centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.color.placeholdercolor)
                .error(R.drawable.read_load_error)
                .dontAnimate().into(holder.imageView);
        // Example: binding 1, 2, 3 while scrolling down fades each one in; scrolling back and
        // rebinding 2 skips the fade because 2 is not above 3.
        if (position > lastAnimatedPosition) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0, 1).setDuration(400);
            anim.setInterpolator(interpolator);
            anim.start();
            lastAnimatedPosition = position;
        }
    }

    /**
     * 绑定小图文
     * @param holder
     * @param position
     */
    private void bindSmallItem(MySmallItemViewHolder holder, int position) {
        Message m = messages.get(position);
        holder.container.setTag(m);
        holder.title.setText(m.getTitle());
        String date = DateUtil.getDateString(m.getSendtime() * 1000L);
        String topic = m.getTop_name();
        String str = push ? topic + " · " + date : date;
        holder.topicName.setText(str);
        Long viewCount = m.getNumber() == null ? 0l : m.getNumber();
        holder.viewCount.setText(String.valueOf(viewCount));
        String imageUrl = "1";
        if (!TextUtils.isEmpty(m.getImages())) {
            imageUrl = m.getImages().split(",")[0];
        }
        // Same sizing as the large row: full device width at a 16:9 height.
        int model = DeviceUtils.getDeviceWidth(holder.itemView.getContext());
        glide.load(imageUrl).override(model, model * 9 / 16)
                .centerCrop().placeholder(R.color.placeholdercolor)
                .error(R.drawable.read_load_error)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .dontAnimate().into(holder.imageView);
        // Shares lastAnimatedPosition with the large rows, so both row types count against one
        // high-water mark.
        if (position > lastAnimatedPosition) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(holder.imageView, "alpha", 0, 1).setDuration(400);
            anim.setInterpolator(interpolator);
            anim.start();
            lastAnimatedPosition = position;
        }
    }

    public void refreshMessage(List<Message> newMessages) {
        // Prepends the batch. addAll returns false for an empty batch, so nothing is announced
        // then.
        if (messages.addAll(0, newMessages)) {
            notifyItemRangeInserted(0, newMessages.size());
        }
    }

    public void addItem(Message message) {
        // The new message always goes at the end, so the inserted position equals the old size.
        int position = messages.size();
        messages.add(position, message);
        notifyItemInserted(position);
    }

    public void setList(List<Message> list) {
        // Keeps the caller's list object rather than a copy, so later changes through this adapter
        // also change the caller's list.
        this.messages = list;
        notifyDataSetChanged();
    }

    public void addAll(int startPostion, List<Message> list) {
        // Java's List throws IndexOutOfBoundsException when startPostion is negative or above the
        // current size.
        messages.addAll(startPostion, list);
        notifyItemRangeInserted(startPostion, list.size());
    }

    public void addAll(List<Message> list) {
        // Reads the old size before appending so the range starts at the first new row, e.g. 10
        // rows plus 5 gives rows 10 to 14.
        int start = getItemCount();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public String getNewestId() {
        // Returns "0" when the list is empty; otherwise the id of the top item.
        return messages.size() > 0 ? messages.get(0).getMsgid() : "0";
    }

    public String getLastItemMsgId() {
        return messages.size() > 0 ? messages.get(messages.size() - 1).getMsgid() : "0";
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void updateViewCount(List<Message> newMessages) {
        // Stays -1 unless the first incoming message matches an existing one.
        int position = -1;

        for (int i = 0; i < newMessages.size(); i++) {
            Message m = newMessages.get(i);
            // Every existing message with the same id gets the new count, with null stored as 0.
            for (int j = 0; j < messages.size(); j++) {
                Message existingMsg = messages.get(j);
                if (existingMsg.getMsgid().equals(m.getMsgid())) {
                    existingMsg.setNumber(m.getNumber() == null ? 0L : m.getNumber());
                    if (i == 0) {
                        position = j;
                    }
                }
            }
        }
        // With no anchor for the first message, the whole list is redrawn. Otherwise
        // newMessages.size() rows from the match are rebound; e.g. a match at index 3 with 4
        // messages rebinds rows 3 to 6.
        if (position == -1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(position, newMessages.size());
        }

    }

    public class MyLargeItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        public ImageView imageView;
        private final TextView title;
        private final TextView topicName;
        private final TextView viewCount;


        public MyLargeItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_message_container);
            imageView = (ImageView) itemView.findViewById(R.id.iv_message_item_img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The image is sized once here to the full device width at 16:9, matching the size
            // requested from Glide in bindLargeItem.
            params.width = DeviceUtils.getDeviceWidth(itemView.getContext());
            params.height = params.width * 9 / 16;
            imageView.setLayoutParams(params);
            title = (TextView) itemView.findViewById(R.id.tv_message_item_title);
            topicName = (TextView) itemView.findViewById(R.id.tv_message_item_topic_name);
            viewCount = (TextView) itemView.findViewById(R.id.tv_message_item_view_count);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps that FastClickUtil flags as too fast are ignored, so they
                    // neither count nor open anything.
                    if (!FastClickUtil.isFastClick()) {
                        Message m = (Message) v.getTag();
                        // The count shown is raised in place and written back to the database
                        // before the listener runs. The listener field is read at click time, so a
                        // listener set after the holder exists still gets the call.
                        long count = (m.getNumber() == null ? 0L : m.getNumber()) + 1;
                        m.setNumber(count);
                        viewCount.setText(String.valueOf(count));
                        DBHelper.getMessageManager().update(m);
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(v);
                        }
                    }
                }
            });
        }
    }

    public class MySmallItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        public ImageView imageView;
        private final TextView title;
        private final TextView topicName;
        private final TextView viewCount;

        public MySmallItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_item_small_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_small);
            title = (TextView) itemView.findViewById(R.id.tv_small_title);
            topicName = (TextView) itemView.findViewById(R.id.tv_small_topic_name);
            viewCount = (TextView) itemView.findViewById(R.id.tv_small_view_count);
            // Same click handling as the large row: skip fast taps, raise and save the count, then
            // notify the listener with the clicked container, whose tag carries the message.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtil.isFastClick()) {
                        Message m = (Message) v.getTag();
                        long count = (m.getNumber() == null ? 0L : m.getNumber()) + 1;
                        m.setNumber(count);
                        viewCount.setText(String.valueOf(count));
                        DBHelper.getMessageManager().update(m);
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(v);
                        }
                    }

                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
