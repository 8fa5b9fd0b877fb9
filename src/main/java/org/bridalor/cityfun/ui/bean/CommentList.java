/*
 * Pairs two lists by index: replies.get(i) goes with comments.get(i). Both lists are kept as
 * passed, not copied. getCount counts only the comments, so the two lists must stay the same
 * length.
 */
package org.bridalor.cityfun.ui.bean;

import java.util.List;

/** A message's comments and, in the same order, each one's replies. */
public class CommentList {
    private final List<Comment> comments;
    private final List<List<Reply>> replies;

    public CommentList(List<Comment> comments, List<List<Reply>> replies) {
        this.comments = comments;
        this.replies = replies;
    }

    public int getCount() {
        return comments.size();
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<List<Reply>> getReplies() {
        return replies;
    }
}
