/*
 * Mutable bean for a channel's top message, with plain accessors for each field and a few alias
 * getters that present it in the shape a notification reads. getChannelId and getNotifyChannel
 * both return topChannelId, and getNotifyIcon returns icon.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A channel's top message.
 */
public class ChannelTopInfo implements Serializable {
    /**
     * The channel id; every channel getter of this class returns it.
     */
    private int topChannelId;
    private int msgId;
    private String msg;
    private String title;
    private String summary;
    private String url;
    private String icon;
    private int jid;
    private String jdata;

    public int getTopChannelId() {
        return topChannelId;
    }

    public void setTopChannelId(int topChannelId) {
        this.topChannelId = topChannelId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getJid() {
        return jid;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public String getJdata() {
        return jdata;
    }

    public void setJdata(String jdata) {
        this.jdata = jdata;
    }

    public int getChannelId() {
        return topChannelId;
    }

    public String getContent() {
        // Falls back to summary when msg is null or empty: msg "" with summary "S" gives "S",
        // while msg "M" gives "M" whatever the summary; the result is null only if msg is missing
        // and summary is null.
        return msg == null || msg.isEmpty() ? summary : msg;
    }

    public String getNotifyIcon() {
        return icon;
    }

    public int getNotifyChannel() {
        return topChannelId;
    }
}
