/*
 * Shows comment threads in a sectioned RecyclerView: each Pair is a top-level comment, shown as
 * the header row, with its replies shown as child rows. Every mutating method changes groups and
 * then redraws the whole list with notifyDataSetChanged. Holders record their section, reply index
 * and absolute position at bind time. They forward clicks to OnSectionItemClickListener, using -1
 * as the reply index for a header. Each holder captures the listener when it is created, so the
 * listener must be set before rows are built.
 */
package org.bridalor.cityfun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.CommentChild;
import org.bridalor.cityfun.bean.CommentGroup;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.FastClickUtil;
import org.bridalor.cityfun.utils.StringUtils;

public class CommentAdapter extends SectionedAdapter {

    /**
     * first:评论贴 second:回复的评论
     */
    private List<Pair<CommentGroup, List<CommentChild>>> groups = new ArrayList<>();
    /**
     * Passed into each holder's constructor. Holders created before this is set keep the old
     * value, which may be null.
     */
    private OnSectionItemClickListener sectionItemClickListener;

    public void setOnSectionItemClickListener(OnSectionItemClickListener listener) {
        sectionItemClickListener = listener;
    }

    /**
     * sectionIndex is the thread's position in groups, as delivered to the click callbacks.
     */
    public CommentGroup getGroup(int sectionIndex) {
        return groups.get(sectionIndex).first;
    }

    /**
     * childIndex is the index within that thread's reply list, not the adapter position.
     */
    public CommentChild getChild(int groupIndex, int childIndex) {
        return groups.get(groupIndex).second.get(childIndex);
    }

    /**
     * Replaces every thread. Each Pair's reply list is used as given and later mutated by addChild
     * and deleteChild.
     */
    public void addAll(List<Pair<CommentGroup, List<CommentChild>>> data) {
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    //添加新评论
    public void addGroup(CommentGroup group) {
        // Inserted at index 0 so that the newest comment shows first. The empty ArrayList gives
        // the thread a mutable reply list for addChild.
        groups.add(0, new Pair<CommentGroup, List<CommentChild>>(group, new ArrayList<CommentChild>()));
        notifyDataSetChanged();
    }

    //删除评论
    public void deleteGroup(int sectionindex, int sectionRelativePosition) {
        // Removes the whole thread, including its replies.
        groups.remove(sectionindex);
        notifyDataSetChanged();
    }

    public void deleteChild(int groupPostion, int childPostion, int currentPostion) {
        // List.remove(int) removes by index within the thread's replies, shifting later replies
        // down by one.
        groups.get(groupPostion).second.remove(childPostion);
        notifyDataSetChanged();
    }

    public void addChild(int sectionIndex, CommentChild child) {
        // Appends the reply at the end of the thread.
        groups.get(sectionIndex).second.add(child);
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getItemCount(int section) {
        // Unlike ChannelAdapter, this expects a non-null reply list for every thread; addGroup
        // always supplies one.
        return groups.get(section).second.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section, int absPosition) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        bindGroup(viewHolder, section, absPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        bindChild(viewHolder, section, relativePosition, absolutePosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // section header
            case -2:
                View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_group_layout
                        , parent, false);
                // Passes the listener current at creation time; see sectionItemClickListener.
                viewHolder = new GroupViewHolder(groupView, sectionItemClickListener);
                break;
            default:
                View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_child_layout
                        , parent, false);
                viewHolder = new ChildViewHolder(childView, sectionItemClickListener);
                break;
        }

        return viewHolder;
    }

    private void bindGroup(GroupViewHolder holder, int sectionIndex, int absolutePosition) {
        Pair<CommentGroup, List<CommentChild>> pair = groups.get(sectionIndex);
        CommentGroup group = pair.first;
        // Recorded on the holder so that its click handlers can report where the row sits.
        holder.absolutePosition = absolutePosition;
        holder.section = sectionIndex;
        holder.nameText.setText(group.getNickname());
        // Converts mtime from seconds to milliseconds for DateUtil; for example, 2 becomes 2000.
        holder.timeText.setText(DateUtil.getDateString(group.getMtime() * 1000L));
        holder.contentText.setText(group.getContent());
        int praize = group.getPraize();
        // A count of zero shows no number, only the like icon.
        holder.likeCountText.setText(praize == 0 ? "" : String.valueOf(praize));
        Context context = holder.itemView.getContext();
        //设置点赞状态
        if (group.getIspraize() == 1) {
            //已点赞，设置drawableRight
            Drawable drawableTop = ContextCompat.getDrawable(context, R.drawable.icon_zan_green);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, drawableTop, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
        } else {
            //未点赞
            Drawable drawableTop = ContextCompat.getDrawable(context, R.drawable.icon_zan);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            holder.likeCountText.setCompoundDrawables(null, null, drawableTop, null);
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
        }

        // The default avatar is used both while loading and when loading fails.
        Glide.with(context)
                .load(group.getHead())
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(holder.headView);
    }

    private void bindChild(ChildViewHolder holder, int sectionIndex, int relativePosition, int absolutePosition) {
        Context context = holder.itemView.getContext();
        holder.absolutePosition = absolutePosition;
        holder.section = sectionIndex;
        holder.childPosition = relativePosition;

        CommentChild child = groups.get(sectionIndex).second.get(relativePosition);
        // A reply whose ruid is "0" answers the top comment, so only the replier's name is
        // formatted. Otherwise both names are passed. Writing "0".equals(...) also sends a null
        // ruid to the else branch instead of throwing.
        if ("0".equals(child.getRuid())) {
            //直接评论
            holder.nameText.setText(StringUtils.formatCommentReplyName(child.getUnickName(), null));
        } else {
            //回复评论
            holder.nameText.setText(StringUtils.formatCommentReplyName(child.getUnickName(), child.getRnickName()));
        }
        holder.contentText.setText(child.getContent());

        Glide.with(context)
                .load(child.getUhead())
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .dontAnimate()
                .into(holder.headView);
    }


    /**
     * Static holder that keeps its own listener reference instead of reading the adapter's field.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final RelativeLayout groupLayout;
        private final ImageView headView;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final TextView likeCountText;

        private OnSectionItemClickListener listener;

        private int section;
        private int absolutePosition;

        public GroupViewHolder(View v, OnSectionItemClickListener clickListener) {
            super(v);
            listener = clickListener;
            groupLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_group_layout);
            headView = (ImageView) v.findViewById(R.id.iv_comment_group_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_group_name);
            timeText = (TextView) v.findViewById(R.id.tv_comment_group_time);
            contentText = (TextView) v.findViewById(R.id.tv_comment_group_text);
            likeCountText = (TextView) v.findViewById(R.id.tv_comment_group_like_count);
            groupLayout.setOnClickListener(this);
            likeCountText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the header body and the like count route here. A relativePosition of -1 tells
            // the listener the click was on the top comment, not on a reply.
            if (!FastClickUtil.isFastClick() && listener != null) {
                listener.onItemClick(v, section, -1, absolutePosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!FastClickUtil.isFastClick() && listener != null) {
                listener.onItemLongClick(v, section, -1, absolutePosition);
            }

            // true代表点击事件已经被处理会对其他长按事件产生影响，返回false时会对其他长按事件继续执行。
            return true;
        }
    }


    /**
     * Holder for one reply row; it reports clicks with the reply's index within its thread.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final RelativeLayout childLayout;
        private final ImageView headView;
        private final TextView nameText;
        private final TextView contentText;

        private OnSectionItemClickListener listener;

        private int section;
        private int childPosition;
        private int absolutePosition;


        public ChildViewHolder(View v, OnSectionItemClickListener itemClickListener) {
            super(v);
            listener = itemClickListener;
            childLayout = (RelativeLayout) v.findViewById(R.id.rl_comment_child_layout);
            headView = (ImageView) v.findViewById(R.id.iv_comment_child_head);
            nameText = (TextView) v.findViewById(R.id.tv_comment_child_name);
            contentText = (TextView) v.findViewById(R.id.tv_comment_child_text);

            childLayout.setOnClickListener(this);
            childLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unlike the header, reply clicks are not debounced.
            if (listener != null)
                listener.onItemClick(v, section, childPosition, absolutePosition);
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v, section, childPosition, absolutePosition);
            }

            // true代表点击事件已经被处理会对其他长按事件产生影响，返回false时会对其他长按事件继续执行。
            return true;
        }

    }

    /**
     * section is the thread index, relativePosition is the reply index (-1 for the top comment),
     * and absolutePosition is the row's position in the whole adapter.
     */
    public interface OnSectionItemClickListener {

        void onItemClick(View view, int section, int relativePosition, int absolutePosition);

        void onItemLongClick(View view, int section, int relativePosition, int absolutePosition);

    }


}
