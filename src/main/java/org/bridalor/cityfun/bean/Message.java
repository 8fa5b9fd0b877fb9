/*
 * Holds one article's ids, texts, image list and counters; it is filled through setters or the
 * all-field constructor and can travel as a Parcel, where writeToParcel and the Parcel constructor
 * must agree on field order and types.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article of a category (cid). Also the greenDAO entity of table MESSAGE, keyed by msgid; the
 * field names are the JSON keys. sendtime and mtime are in seconds; st 5 is a small row.
 */
public class Message implements Parcelable {

    private String msgid;
    private String cid;
    private String channelid;
    private String title;
    /** URL of the article page. */
    private String summary;
    private String description;
    /** Comma-separated image URLs. */
    private String images;
    private String top_name;
    private long sendtime;
    private long mtime;
    private int st;
    /** View count. */
    private Long number = 0L;

    public Message() {
    }

    /**
     * Parameters follow declaration order, which the Parcel constructor relies on to map each read
     * to its field.
     */
    public Message(String msgid, String cid, String channelid, String title, String summary, String description,
                   String images, String top_name, long sendtime, long mtime, int st, Long number) {
        this.msgid = msgid;
        this.cid = cid;
        this.channelid = channelid;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.images = images;
        this.top_name = top_name;
        this.sendtime = sendtime;
        this.mtime = mtime;
        this.st = st;
        this.number = number;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getTop_name() {
        return top_name;
    }

    public void setTop_name(String top_name) {
        this.top_name = top_name;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public Long getNumber() {
        return number;
    }

    /**
     * Takes a long so that int, long and Long arguments all fit.
     */
    public void setNumber(long number) {
        // The long is boxed on assignment, so after this call number is never null.
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgid);
        dest.writeString(cid);
        dest.writeString(channelid);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeString(images);
        dest.writeString(top_name);
        // Written as longs, matching the two readLong calls in the Parcel constructor.
        dest.writeLong(sendtime);
        dest.writeLong(mtime);
        dest.writeInt(st);
        // writeValue tags the value with its type, so a null number is written and read back as
        // null, which plain writeLong could not carry.
        dest.writeValue(number);
    }

    protected Message(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow the write order: eight
        // strings, two longs, an int, then the tagged Long.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readLong(), in.readLong(), in.readInt(),
                (Long) in.readValue(Long.class.getClassLoader()));
    }

    /**
     * Android finds this field by name to rebuild Messages, or arrays of them, from a Parcel.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
