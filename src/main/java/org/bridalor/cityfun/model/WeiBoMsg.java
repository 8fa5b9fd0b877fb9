/*
 * Mutable bean for one stored weibo message: its channel, type, page, time, key and title, plus
 * two separate read flags. Every field starts at zero, null or false and changes only through its
 * setter.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A weibo message of a channel (WeiBoMsgContext table).
 */
public class WeiBoMsg implements Serializable {
    private int id;
    /**
     * Spelled channelID with a capital D, unlike channelId in ChannelMsg; the accessors follow
     * that spelling.
     */
    private int channelID;
    private int msgType;
    private int page;
    /**
     * Time as a long; nothing here derives a day from it, unlike ChannelMsg.setTime.
     */
    private long msgTime;
    private String channelMsgKey;
    private String title;
    private boolean read;
    /**
     * Tracked apart from read, so a message can be marked as notified without being marked read,
     * and the reverse.
     */
    private boolean notifyRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getChannelMsgKey() {
        return channelMsgKey;
    }

    public void setChannelMsgKey(String channelMsgKey) {
        this.channelMsgKey = channelMsgKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isNotifyRead() {
        return notifyRead;
    }

    public void setNotifyRead(boolean notifyRead) {
        this.notifyRead = notifyRead;
    }
}
