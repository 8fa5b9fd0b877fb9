package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A reply to a comment, with who wrote it (udata). */
public class Reply {
    private int id;
    @SerializedName("commentid")
    private int commentId;
    private String content;
    private Person udata;

    /** A user as comments name one. */
    public static class Person {
        String uid;
    }

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return udata == null ? null : udata.uid;
    }
}
