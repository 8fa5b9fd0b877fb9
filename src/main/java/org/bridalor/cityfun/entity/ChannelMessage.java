/*
 * A plain serializable holder for one topic message. Several accessors are second names for the
 * same field, so a value set under one name is read under both.
 */
package org.bridalor.cityfun.entity;

import java.io.Serializable;

/**
 * A message of a topic, as the topic page and the favourites list show it.
 */
public class ChannelMessage implements Serializable {
    private int index;
    /**
     * msgId is the only identifier held as text, and it is null until set.
     */
    private String msgId;
    /**
     * contentId, groupId and zhuantiId are 0 until set.
     */
    private int contentId;
    private int groupId;
    private int zhuantiId;
    private String zhuantiName;
    private String title;
    private String summary;
    private String url;
    private String images;
    /**
     * time and dateText are stored apart. Setting time leaves dateText unchanged, so the caller
     * must keep the two in step.
     */
    private long time;
    private String dateText;
    private boolean read;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /** The topic the message belongs to. */
    public int getZhuantiId() {
        return zhuantiId;
    }

    public void setZhuantiId(int zhuantiId) {
        this.zhuantiId = zhuantiId;
    }

    /** The topic id under the name the favourites list reads. */
    public int getMid() {
        // Reads zhuantiId, the same value as getZhuantiId. It has no setter of its own; it is set
        // through setZhuantiId.
        return zhuantiId;
    }

    public String getZhuantiName() {
        return zhuantiName;
    }

    public void setZhuantiName(String zhuantiName) {
        this.zhuantiName = zhuantiName;
    }

    /** The topic name under the name the favourites list sets. */
    public void setChannelTitle(String title) {
        // Writes zhuantiName, the field that getZhuantiName returns.
        this.zhuantiName = title;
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

    /** The message's page. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Picture URLs, comma-separated. */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /** Sent at, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    /** The date text under the name the favourites list uses. */
    public String getDisplayTime() {
        // Reads dateText, the same value that getDateText returns.
        return dateText;
    }

    public void setDisplayTime(String dateText) {
        // Writes dateText, replacing whatever setDateText stored.
        this.dateText = dateText;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
