/*
 * Gson maps the subscribed-channel JSON keys "cid", "count", "title" and "time" onto four fields
 * with different names. The time stays the server's string and is not parsed into a number. Every
 * field also has a setter, so an entry can be changed in place.
 */
package org.bridalor.cityfun.ui.model;

import com.google.gson.annotations.SerializedName;

/** A subscribed topic in the user centre, with its newest message, its message count and that message's time. */
public class SubscribedChannel {
    @SerializedName("cid")
    private int channelId;
    @SerializedName("count")
    private int newRecordCount;
    @SerializedName("title")
    private String latestRecord;
    @SerializedName("time")
    private String recordTime;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getNewRecordCount() {
        return newRecordCount;
    }

    public void setNewRecordCount(int newRecordCount) {
        this.newRecordCount = newRecordCount;
    }

    public String getLatestRecord() {
        return latestRecord;
    }

    public void setLatestRecord(String latestRecord) {
        this.latestRecord = latestRecord;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
