/*
 * Holds one message's option values: msgid and channelid strings, the iszan and isfavorite ints,
 * and the zan and comment long counts. It moves them through a Parcel. writeToParcel and the
 * Parcel constructor keep the same order: two strings, int, long, int, long.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgOption implements Parcelable {

    private String msgid;
    private String channelid;
    private int iszan;

    /**
     * zan and comment are longs while iszan and isfavorite are ints, so the Parcel calls alternate
     * writeInt and writeLong to match.
     */
    private long zan;

    private int isfavorite;

    private long comment;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public long getZan() {
        return zan;
    }

    public void setZan(long zan) {
        this.zan = zan;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "MsgOption{" +
                "msgid='" + msgid + '\'' +
                ", channelid='" + channelid + '\'' +
                ", iszan=" + iszan +
                ", zan=" + zan +
                ", isfavorite=" + isfavorite +
                ", comment=" + comment +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order and width here are the whole Parcel layout; the constructor must mirror each call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgid);
        dest.writeString(this.channelid);
        dest.writeInt(this.iszan);
        dest.writeLong(this.zan);
        dest.writeInt(this.isfavorite);
        dest.writeLong(this.comment);
    }

    public MsgOption() {
    }

    /**
     * Reads two strings, then int iszan, long zan, int isfavorite and long comment. Using readInt
     * for zan would consume only part of the long and misread the rest.
     */
    protected MsgOption(Parcel in) {
        this.msgid = in.readString();
        this.channelid = in.readString();
        this.iszan = in.readInt();
        this.zan = in.readLong();
        this.isfavorite = in.readInt();
        this.comment = in.readLong();
    }

    /**
     * Android finds this creator by name to rebuild MsgOption objects and arrays.
     */
    public static final Parcelable.Creator<MsgOption> CREATOR = new Parcelable.Creator<MsgOption>() {
        @Override
        public MsgOption createFromParcel(Parcel source) {
            return new MsgOption(source);
        }

        @Override
        public MsgOption[] newArray(int size) {
            return new MsgOption[size];
        }
    };
}
