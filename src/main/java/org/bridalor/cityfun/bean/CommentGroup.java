/*
 * Holds a top-level comment. It has ids for the comment, article, channel, message and atid, the
 * author's uid, nickname, head and account, and the text. It also has a praize count, ischeck and
 * ispraize ints, and an mtime long. It converts to and from a Parcel in a fixed order of fifteen
 * fields, mixing long, int and String writes. The protected constructor reads them back in the
 * same order with matching types, and CREATOR gives Android access to that constructor.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentGroup implements Parcelable {

    private long id;
    private int ptype;
    private String articleid;
    private String channelid;
    private String msgid;
    private String atid;
    private String uid;
    private String content;

    /**
     * praize, ischeck and ispraize are ints, while id and mtime are longs; the Parcel calls must
     * keep these widths.
     */
    private int praize;
    private int ischeck;
    private long mtime;

    private String nickname;
    private String head;
    private String account;

    private int ispraize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAtid() {
        return atid;
    }

    public void setAtid(String atid) {
        this.atid = atid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPraize() {
        return praize;
    }

    public void setPraize(int praize) {
        this.praize = praize;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIspraize() {
        return ispraize;
    }

    public void setIspraize(int ispraize) {
        this.ispraize = ispraize;
    }

    @Override
    public String toString() {
        return "CommentGroup{" +
                "id=" + id +
                ", ptype=" + ptype +
                ", articleid='" + articleid + '\'' +
                ", channelid='" + channelid + '\'' +
                ", msgid='" + msgid + '\'' +
                ", atid='" + atid + '\'' +
                ", uid='" + uid + '\'' +
                ", content='" + content + '\'' +
                ", praize=" + praize +
                ", ischeck=" + ischeck +
                ", mtime=" + mtime +
                ", nickname='" + nickname + '\'' +
                ", head='" + head + '\'' +
                ", account='" + account + '\'' +
                ", ispraize=" + ispraize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes long id and int ptype, then six strings, then ints praize and ischeck, long mtime,
     * three strings and int ispraize. Any change here must be made at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.ptype);
        dest.writeString(this.articleid);
        dest.writeString(this.channelid);
        dest.writeString(this.msgid);
        dest.writeString(this.atid);
        dest.writeString(this.uid);
        dest.writeString(this.content);
        dest.writeInt(this.praize);
        dest.writeInt(this.ischeck);
        dest.writeLong(this.mtime);
        dest.writeString(this.nickname);
        dest.writeString(this.head);
        dest.writeString(this.account);
        dest.writeInt(this.ispraize);
    }

    /**
     * Leaves the strings null and the numbers 0; it is public so the bean can be filled through
     * its setters.
     */
    public CommentGroup() {
    }

    /**
     * Reading with the wrong width, for example readInt where writeLong was used for id, shifts
     * the read position. Every later field is then corrupted rather than the read failing.
     */
    protected CommentGroup(Parcel in) {
        this.id = in.readLong();
        this.ptype = in.readInt();
        this.articleid = in.readString();
        this.channelid = in.readString();
        this.msgid = in.readString();
        this.atid = in.readString();
        this.uid = in.readString();
        this.content = in.readString();
        this.praize = in.readInt();
        this.ischeck = in.readInt();
        this.mtime = in.readLong();
        this.nickname = in.readString();
        this.head = in.readString();
        this.account = in.readString();
        this.ispraize = in.readInt();
    }

    /**
     * Android looks up this creator by name to rebuild CommentGroup objects and arrays.
     */
    public static final Parcelable.Creator<CommentGroup> CREATOR = new Parcelable.Creator<CommentGroup>() {
        @Override
        public CommentGroup createFromParcel(Parcel source) {
            return new CommentGroup(source);
        }

        @Override
        public CommentGroup[] newArray(int size) {
            return new CommentGroup[size];
        }
    };
}
