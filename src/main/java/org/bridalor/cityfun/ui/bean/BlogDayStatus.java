/*
 * Carries the status JSON of a daily article, with Gson mapping "comment", "isfavorite" and
 * "iszan" onto the three int fields. The comment count has no setter, while both states can be
 * overwritten through their setters.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** The signed-in user's favourite and like of a daily article, and its comment count. */
public class BlogDayStatus {
    @SerializedName("comment")
    private int commentCount;
    @SerializedName("isfavorite")
    private int collectStatus;
    @SerializedName("iszan")
    private int praiseStatus;

    public int getCommentCount() {
        return commentCount;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }
}
