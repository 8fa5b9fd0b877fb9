/*
 * Mutable holder tying a CommentChild to three positions: an absolute position, the child's index
 * within its group and that group's index. The constructor sets all four fields, and the accessors
 * read or replace them one at a time.
 */
package org.bridalor.cityfun.event;

import org.bridalor.cityfun.bean.CommentChild;

public class ReplyChildEvent {
    /**
     * Stored apart from the two indices below and never derived from them here, so whoever builds
     * the event must keep the three values consistent.
     */
    private int absPosition;
    private int childPosition;
    private int groupPosition;
    private CommentChild commentChild;
    public ReplyChildEvent(int absPosition, int childPosition, int groupPosition, CommentChild commentChild) {
        this.absPosition = absPosition;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
        this.commentChild = commentChild;
    }

    public int getAbsPosition() {
        return absPosition;
    }

    public void setAbsPosition(int absPosition) {
        this.absPosition = absPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public CommentChild getCommentChild() {
        return commentChild;
    }

    public void setCommentChild(CommentChild commentChild) {
        this.commentChild = commentChild;
    }
}
