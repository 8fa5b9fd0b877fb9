/*
 * Adapts two parallel lists for an expandable list: comments as groups, and at the same index in
 * replies, that comment's replies as children. Taps go to the ActionListener with a type (1 for a
 * comment, 2 for a reply) and positions, using -1 for no child. Ownership comes from comparing the
 * signed-in user's uid with the item's user id.
 */
package org.bridalor.cityfun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.callback.ActionListener;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.ui.bean.Comment;
import org.bridalor.cityfun.ui.bean.Reply;
import org.bridalor.cityfun.util.CalendarHelper;

/**
 * The comments with their replies under them. A comment offers reply, and delete when it is
 * one's own; a reply is answered on a tap, or deleted when it is one's own, and a long press on
 * it offers report and copy.
 */
public class CommentAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * comments and replies must stay the same length and in step, since replies.get(i) belongs to
     * comments.get(i). Both are kept by reference, so caller changes show after a
     * notifyDataSetChanged.
     */
    private final List<Comment> comments;
    private final List<List<Reply>> replies;
    private final ActionListener listener;

    public CommentAdapter(Context context, List<Comment> comments, List<List<Reply>> replies, ActionListener listener) {
        this.context = context;
        this.comments = comments;
        this.replies = replies;
        this.listener = listener;
    }

    /**
     * False when no one is signed in; a null userId on the item also gives false, because
     * equals(null) is false.
     */
    private static boolean mine(String userId) {
        return WeiZhiApplication.currentUser != null && WeiZhiApplication.currentUser.getUid().equals(userId);
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty inner list gives a comment with no replies.
        return replies.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replies.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return comments.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return replies.get(groupPosition).get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Declaring ids unstable keeps the list from relying on getId values across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every text and both listeners are set again below, so a recycled row keeps nothing from
        // the previous comment.
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.v2_comment_group, parent, false);
        final Comment c = comments.get(groupPosition);
        ((TextView) v.findViewById(R.id.comment_name)).setText(c.getNickname());
        ((TextView) v.findViewById(R.id.comment_content)).setText(c.getContent());
        ((TextView) v.findViewById(R.id.comment_time)).setText(CalendarHelper.getInstance().formatTime(c.getTime()));
        // Reply is offered on every comment, one's own included.
        v.findViewById(R.id.comment_reply).setOnClickListener(view -> listener.setReplyTarget(1, groupPosition, -1));
        View delete = v.findViewById(R.id.comment_delete);
        // The delete listener is set for every row, but the button is GONE unless the comment is
        // the user's own, so others cannot tap it.
        delete.setVisibility(mine(c.getUserId()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(view -> listener.showMoreMenu(1, groupPosition, -1));
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView v = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.v2_comment_child, parent, false));
        final Reply r = replies.get(groupPosition).get(childPosition);
        String to = r.getTargetNickname();
        // Example: nickname "A", target "B", content "hi" gives "A 回复 B：hi"; with a null or empty
        // target it gives "A：hi".
        v.setText(r.getNickname() + (to == null || to.isEmpty() ? "" : " 回复 " + to) + "：" + r.getContent());
        v.setOnClickListener(view -> {
            // On one's own reply a tap opens the more menu instead of starting a reply to oneself.
            if (mine(r.getUserId())) listener.showMoreMenu(2, groupPosition, childPosition);
            else listener.setReplyTarget(2, groupPosition, childPosition);
        });
        v.setOnLongClickListener(view -> {
            listener.showActionMenu(groupPosition, childPosition);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
