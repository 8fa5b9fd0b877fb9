/*
 * Mutable holder pairing a CommentGroup with an absolute position and its group index, all set
 * together by the constructor and changeable one by one through the setters.
 */
package org.bridalor.cityfun.event;

import org.bridalor.cityfun.bean.CommentGroup;

public class ReplyGroupEvent {
    /**
     * Kept apart from groupPosition with no check between them, so the two values are only as
     * consistent as the caller makes them.
     */
    private int absPosition;
    private int groupPosition;
    private CommentGroup commentGroup;
    public ReplyGroupEvent(int absPosition, int groupPosition, CommentGroup commentGroup) {
        this.absPosition = absPosition;
        this.groupPosition = groupPosition;
        this.commentGroup = commentGroup;
    }

    public int getAbsPosition() {
        return absPosition;
    }

    public void setAbsPosition(int absPosition) {
        this.absPosition = absPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public CommentGroup getCommentGroup() {
        return commentGroup;
    }

    public void setCommentGroup(CommentGroup commentGroup) {
        this.commentGroup = commentGroup;
    }
}
