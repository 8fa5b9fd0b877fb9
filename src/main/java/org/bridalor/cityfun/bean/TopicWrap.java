/*
 * Holds a topic's subion and number longs, an isorder int, and mid, channelid and icon strings,
 * and moves them through a Parcel. writeToParcel writes the two longs, the int and then the three
 * strings, and the Parcel constructor reads them back in that same order.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicWrap implements Parcelable {
    /**
     * subion and number are longs and isorder is an int; the Parcel calls must keep these widths.
     */
    private long subion;
    private long number;
    private int isorder;
    private String mid;
    private String channelid;
    private String icon;

    public long getSubion() {
        return subion;
    }

    public void setSubion(long subion) {
        this.subion = subion;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "TopicWrap{" +
                "subion=" + subion +
                ", number=" + number +
                ", isorder=" + isorder +
                ", mid='" + mid + '\'' +
                ", channelid='" + channelid + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds no field names, so this order defines the layout the constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.subion);
        dest.writeLong(this.number);
        dest.writeInt(this.isorder);
        dest.writeString(this.mid);
        dest.writeString(this.channelid);
        dest.writeString(this.icon);
    }

    public TopicWrap() {
    }

    /**
     * Mirrors writeToParcel exactly. The three trailing strings are all strings, so a swap between
     * mid, channelid and icon on one side would pass silently.
     */
    protected TopicWrap(Parcel in) {
        this.subion = in.readLong();
        this.number = in.readLong();
        this.isorder = in.readInt();
        this.mid = in.readString();
        this.channelid = in.readString();
        this.icon = in.readString();
    }

    /**
     * Android looks up this creator by name to rebuild TopicWrap objects and arrays.
     */
    public static final Creator<TopicWrap> CREATOR = new Creator<TopicWrap>() {
        @Override
        public TopicWrap createFromParcel(Parcel source) {
            return new TopicWrap(source);
        }

        @Override
        public TopicWrap[] newArray(int size) {
            return new TopicWrap[size];
        }
    };
}
