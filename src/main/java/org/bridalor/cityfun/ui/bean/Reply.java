/*
 * Gson fills it from reply JSON, putting "commentid" into commentId and the nested udata and rdata
 * objects into Person. The getters flatten those objects, answer null when an object is absent,
 * and turn mtime seconds into milliseconds.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A reply to a comment, with who wrote it (udata). */
public class Reply {
    private int id;
    @SerializedName("commentid")
    private int commentId;
    private String content;
    private Person udata;
    /** Whom it answers (uid "0": the comment). */
    private Person rdata;
    /** Written at, in seconds. */
    private long mtime;

    /** A user as comments name one. */
    public static class Person {
        /**
         * Package-private, with no accessors; Reply's getters read them.
         */
        String uid;
        String nickname;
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

    public String getNickname() {
        return udata == null ? null : udata.nickname;
    }

    /** Whom it answers; empty when it answers the comment. */
    public String getTargetNickname() {
        return rdata == null ? null : rdata.nickname;
    }

    public long getTime() {
        // Same scale as Comment.getTime: 60 seconds gives 60000.
        return mtime * 1000;
    }
}
