package org.bridalor.cityfun.activity.callback;

/**
 * What the comment list asks of its screen. type 1 is a comment, 2 a reply; a child position is
 * -1 on a comment.
 */
public interface ActionListener {
    /** Replies to the comment at group (type 1) or to the reply at group, child (type 2). */
    void setReplyTarget(int type, int groupPos, int childPos);

    /** Back to writing a comment. */
    void resetReplyTarget(int resetType);

    /** The menu of someone else's reply: report or copy. */
    void showActionMenu(int groupPos, int childPos);

    /** The menu of one's own comment (type 1) or reply (type 2): delete. */
    void showMoreMenu(int type, int groupPos, int childPos);

    /** The report button of a comment. */
    void onReplyClick(int actionIndex, int groupPos, int childPos);
}
