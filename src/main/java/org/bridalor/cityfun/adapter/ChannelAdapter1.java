/*
 * Shows a flat list of categories in the same child row layout that ChannelAdapter uses, without
 * section headers. Binding, the debounced click handling and the order-state toggling follow the
 * same pattern. Order updates are matched by cid across the whole list rather than by position,
 * and getOrdered returns the categories marked as ordered, sorted by Category's own ordering.
 */
package org.bridalor.cityfun.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.wraper.OnMultItemClickListener;

public class ChannelAdapter1 extends RecyclerView.Adapter<ChannelAdapter1.ViewHolder> {

    /**
     * The order of this list is the display order; adapter positions index into it directly.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Read at click time by every ViewHolder.
     */
    private OnMultItemClickListener<Category> itemClickListener;


    public ChannelAdapter1() {
    }

    public void setItemClickListener(OnMultItemClickListener<Category> listener) {
        itemClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored on the holder so that onClick reports the Category and the position currently
        // bound to this row.
        holder.category = categories.get(position);
        holder.position = position;
        // Resets the spinner that showOrdering may have left on a recycled holder.
        holder.setOrderState(holder.category.getIsorder());
        holder.topicName.setText(holder.category.getName());

        // Negative order counts are shown as zero; for example, -5 is displayed as 0 while the
        // held Category keeps -5. The comparison unboxes the Long.
        Long orders = holder.category.getOrders();
        if (orders < 0) {
            orders = 0L;
        }

        SpannableString spannableString = StringUtils.formatOrderNumAndArticleNum(holder.category.getArticles(), orders);
        holder.topicText.setText(spannableString);
        // Unlike ChannelAdapter, the placeholder here is a plain color resource instead of a
        // drawable.
        Glide.with(holder.itemView.getContext())
                .load(holder.category.getHead())
                .placeholder(R.color.placeholdercolor)
                .error(R.drawable.icon_topic_load_error)
                .centerCrop()
                .dontAnimate()
                .into(holder.topicImage);
        Glide.with(holder.itemView.getContext())
                .load(holder.category.getIcon())
                .centerCrop()
                .crossFade(400)
                .into(holder.topicIcon);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Replaces the rows (each load and refresh gives the whole list). Null or empty input is ignored.
     */
    public void addAll(List<Category> list) {
        // Because empty input is skipped, this method cannot be used to clear rows that are
        // already shown.
        if (list != null && list.size() != 0) {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * 更新相应的数据
     */
    public void notifyItem(int adapterPostion, boolean hasPreHeader, Category category) {
        // Matches by cid with equals, so every entry with the same cid is updated, whatever its
        // position. Both the order flag and the order count are copied.
        for (Category category1 : categories) {
            if (category1.getCid().equals(category.getCid())) {
                category1.setIsorder(category.getIsorder());
                category1.setOrders(category.getOrders());
            }
        }
        // Redraws every row, because the loop may have changed any number of them.
        notifyDataSetChanged();
    }

    /**
     * 获取添加的频道
     */
    public List<Category> getOrdered() {
        // Collects only the categories whose flag is 1, in list order, before sorting.
        List<Category> orderedList = new ArrayList<>();
        for (Category category : categories) {
            if (category.getIsorder() == 1) {
                orderedList.add(category);
            }
        }
        // Sorts by Category's compareTo. The returned list is new, but it holds the same Category
        // objects the adapter displays.
        Collections.sort(orderedList);
        return orderedList;
    }

    /**
     * Non-static so that onClick can reach the adapter's itemClickListener; otherwise it matches
     * ChannelAdapter.ChildHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout topicLayout;
        private final ImageView topicIcon;
        private final ImageView topicImage;
        private final TextView topicName;
        private final TextView topicText;
        private final View orderLayout;
        private final TextView orderText;
        private final ImageView orderedIcon;
        private final ProgressBar orderingProgress;

        private Category category;
        private int position;

        public ViewHolder(View view) {
            super(view);

            topicLayout = (RelativeLayout) view.findViewById(R.id.rl_topic);
            topicImage = (ImageView) view.findViewById(R.id.iv_topic_img);
            topicIcon = (ImageView) view.findViewById(R.id.iv_topic_icon);
            topicName = (TextView) view.findViewById(R.id.tv_topic_name);
            topicText = (TextView) view.findViewById(R.id.tv_topic_text);
            orderLayout = view.findViewById(R.id.fl_topic_order);
            orderText = (TextView) view.findViewById(R.id.tv_topic_order);
            orderingProgress = (ProgressBar) view.findViewById(R.id.iv_topic_ordering);
            orderedIcon = (ImageView) view.findViewById(R.id.iv_topic_ordered);

            topicLayout.setOnClickListener(this);
            orderLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click that FastClickUtil reports as too fast is dropped before any view change or
            // callback.
            if (FastClickUtil.isFastClick()) return;
            switch (v.getId()) {
                // Only the order button shows the spinner; the listener is called for both the row
                // body and the order button.
                case R.id.fl_topic_order:
                    showOrdering();
                    break;
            }
            itemClickListener.onItemClick(v, position, category);
        }

        private void showOrdering() {
            orderText.setVisibility(View.GONE);
            orderedIcon.setVisibility(View.GONE);
            orderingProgress.setVisibility(View.VISIBLE);
        }

        /**
         * 1 shows the ordered icon and any other value shows the order text. The spinner is hidden
         * in both cases.
         */
        private void setOrderState(int orderState) {
            orderingProgress.setVisibility(View.GONE);
            if (orderState == 1) {
                orderedIcon.setVisibility(View.VISIBLE);
                orderText.setVisibility(View.GONE);
            } else {
                orderText.setVisibility(View.VISIBLE);
                orderedIcon.setVisibility(View.GONE);
            }
        }
    }

}
