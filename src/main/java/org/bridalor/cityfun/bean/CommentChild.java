/*
 * Holds one reply under a comment: its id, the parent comment id, the text and time, the author's
 * uuid, nickname and head, and the same three fields for the user being replied to. It converts to
 * and from a Parcel so it can travel in Intents or Bundles. writeToParcel writes three longs and
 * seven strings in a fixed order, and the protected constructor reads them back in that order.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentChild implements Parcelable {

    private long id;
    private long commentid;
    private String content;
    private long mtime;
    private String uuid;
    private String unickName;
    private String uhead;

    /**
     * 回复的 uuid
     */
    private String ruid;
    /**
     * Pairs with ruid, as unickName and uhead pair with uuid for the author.
     */
    private String rnickName;
    private String rhead;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUnickName() {
        return unickName;
    }

    public void setUnickName(String unickName) {
        this.unickName = unickName;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public String getRnickName() {
        return rnickName;
    }

    public void setRnickName(String rnickName) {
        this.rnickName = rnickName;
    }

    public String getRhead() {
        return rhead;
    }

    public void setRhead(String rhead) {
        this.rhead = rhead;
    }

    @Override
    public String toString() {
        return "CommentChild{" +
                "id=" + id +
                ", commentid=" + commentid +
                ", content='" + content + '\'' +
                ", mtime=" + mtime +
                ", uuid='" + uuid + '\'' +
                ", unickName='" + unickName + '\'' +
                ", uhead='" + uhead + '\'' +
                ", ruid='" + ruid + '\'' +
                ", rnickName='" + rnickName + '\'' +
                ", rhead='" + rhead + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names, so this order is the whole layout. A null string written
     * with writeString comes back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.commentid);
        dest.writeString(this.content);
        dest.writeLong(this.mtime);
        dest.writeString(this.uuid);
        dest.writeString(this.unickName);
        dest.writeString(this.uhead);
        dest.writeString(this.ruid);
        dest.writeString(this.rnickName);
        dest.writeString(this.rhead);
    }

    public CommentChild() {
    }

    /**
     * Matches writeToParcel field for field. mtime sits between content and uuid on both sides,
     * and moving it on one side only would shift every later string.
     */
    protected CommentChild(Parcel in) {
        this.id = in.readLong();
        this.commentid = in.readLong();
        this.content = in.readString();
        this.mtime = in.readLong();
        this.uuid = in.readString();
        this.unickName = in.readString();
        this.uhead = in.readString();
        this.ruid = in.readString();
        this.rnickName = in.readString();
        this.rhead = in.readString();
    }

    /**
     * Android uses this creator to rebuild CommentChild objects and arrays by name.
     */
    public static final Parcelable.Creator<CommentChild> CREATOR = new Parcelable.Creator<CommentChild>() {
        @Override
        public CommentChild createFromParcel(Parcel source) {
            return new CommentChild(source);
        }

        @Override
        public CommentChild[] newArray(int size) {
            return new CommentChild[size];
        }
    };
}
