/*
 * Shows channels as sections of a sectioned RecyclerView: each Channel becomes a header row, and
 * each of its Category entries becomes a child row below it. The SectionedAdapter base reads
 * getSectionCount and getItemCount(section) for the layout, then calls onCreateViewHolder and the
 * two bind methods. View type -2 gets a GroupHolder and every other type gets a ChildHolder.
 * Clicks on a child row go to the listener set through setItemClickListener, with the row's
 * absolute position and its Category. Once an order request finishes, notifyItem writes the new
 * order flag back into the held Category and refreshes that row.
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
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.Channel;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.StringUtils;
import org.bridalor.cityfun.wraper.OnMultItemClickListener;

public class ChannelAdapter extends SectionedAdapter {

    /**
     * Backing data with one entry per section; the index into this list is the section index that
     * the bind methods receive.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Child holders read this field at click time, so a listener set after the rows were created
     * still receives their clicks.
     */
    private OnMultItemClickListener<Category> itemClickListener;

    public ChannelAdapter() {
    }

    public void setItemClickListener(OnMultItemClickListener<Category> listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the channels instead of appending. ArrayList.addAll copies only the references, so
     * later edits to the caller's list do not change the rows, but edits to the Channel objects
     * do.
     */
    public void addAll(List<Channel> list) {
        channels.clear();
        channels.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return channels.size();
    }

    @Override
    public int getItemCount(int section) {
        // A channel whose category list is null counts as a section with no children, so only its
        // header row is shown.
        List<Category> list = channels.get(section).getCategories();
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, int absPosition) {
        // The cast relies on onCreateViewHolder having built a GroupHolder for the header view
        // type -2.
        final GroupHolder groupHolder = (GroupHolder) holder;
        Channel channel = channels.get(section);
        bindGroup(groupHolder, channel);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        final ChildHolder childHolder = (ChildHolder) holder;
        // Stored so that onClick reports the row's position in the whole adapter, headers
        // included, and not its index within the section.
        childHolder.position = absolutePosition;
        // This does not guard against a null list the way getItemCount(section) does. It relies on
        // being called only for sections whose count is positive.
        Category category = channels.get(section).getCategories().get(relativePosition);
        bindChild(childHolder, category);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder" + viewType);
        final View view;

        RecyclerView.ViewHolder holder;

        // -2 marks a section header; any other view type, whatever its value, gets the child
        // layout.
        switch (viewType) {
            // section header
            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_group, parent, false);
                holder = new GroupHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_child, parent, false);
                holder = new ChildHolder(view);
                break;
        }

        return holder;
    }

    private void bindGroup(GroupHolder holder, Channel channel) {
        holder.nameText.setText(channel.getName());
        holder.enNameText.setText(channel.getEname());
    }

    /**
     * The order state is set first so that a recycled holder drops any spinner left over from an
     * earlier click. The cover image has a placeholder and an error image and no fade. The icon
     * has neither and fades in over 400 ms.
     */
    private void bindChild(final ChildHolder holder, Category category) {
        holder.category = category;
        holder.setOrderState(category.getIsorder());
        holder.topicName.setText(category.getName());
        SpannableString spannableString = StringUtils.formatOrderNumAndArticleNum(category.getArticles(), category.getOrders());
        holder.topicText.setText(spannableString);
        Glide.with(holder.itemView.getContext())
                .load(category.getHead())
                .placeholder(R.drawable.icon_topic_placeholder)
                .error(R.drawable.icon_topic_load_error)
                .centerCrop()
                .dontAnimate()
                .into(holder.topicImage);
        Glide.with(holder.itemView.getContext())
                .load(category.getIcon())
                .centerCrop()
                .crossFade(400)
                .into(holder.topicIcon);
    }

    /**
     * Looks up the held Category through the base class's mapping, where [0] is the section and
     * [1] is the index within that section. Only the order flag is copied from the given category.
     * Example: with hasPreHeader true, position 3 is updated in the data, but row 4 is redrawn to
     * account for one extra row above the list.
     */
    public void notifyItem(int adapterPostion, boolean hasPreHeader, Category category) {
        int[] sectionAndRPosition = getSectionIndexAndRelativePosition(adapterPostion);
        // Positions at or beyond the total row count skip both the update and the redraw.
        if (getItemCount() > adapterPostion) {
            channels.get(sectionAndRPosition[0])
                    .getCategories()
                    .get(sectionAndRPosition[1])
                    .setIsorder(category.getIsorder());
            int position = hasPreHeader ? adapterPostion + 1 : adapterPostion;
            notifyItemChanged(position);
        }
    }


    /**
     * Holds the two name views of a section header; the holder has no click handling.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView enNameText;

        public GroupHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.tv_channel_name);
            enNameText = (TextView) view.findViewById(R.id.tv_channel_enname);
        }

    }

    /**
     * Non-static so that onClick can reach the adapter's itemClickListener.
     */
    public class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout topicLayout;
        private final ImageView topicIcon;
        private final ImageView topicImage;
        private final TextView topicName;
        private final TextView topicText;
        private final View orderLayout;
        private final TextView orderText;
        private final ImageView orderedIcon;
        private final ProgressBar orderingProgress;

        /**
         * Both fields are overwritten on every bind, so a click reports the data currently shown
         * in a recycled row.
         */
        private Category category;
        private int position;

        public ChildHolder(View view) {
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
            // When FastClickUtil.isFastClick() reports true, the click neither changes the view
            // nor reaches the listener.
            if (FastClickUtil.isFastClick()) return;
            switch (v.getId()) {
                // Only the order button switches to the spinner. The row body and the order button
                // both reach the listener, which can tell them apart by v.getId().
                case R.id.fl_topic_order:
                    showOrdering();
                    break;
            }
            itemClickListener.onItemClick(v, position, category);
        }

        /**
         * The spinner stays visible until the row is bound again, for example after notifyItem
         * triggers setOrderState.
         */
        private void showOrdering() {
            orderText.setVisibility(View.GONE);
            orderedIcon.setVisibility(View.GONE);
            orderingProgress.setVisibility(View.VISIBLE);
        }

        /**
         * 1 means ordered and shows the check icon; any other value shows the order text. The
         * spinner is hidden in both cases.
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
