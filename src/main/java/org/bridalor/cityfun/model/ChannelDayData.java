/*
 * Marks one day of one channel as fetched, pairing a channel id with an int date in yyyymmdd form
 * plus a row id.
 */
package org.bridalor.cityfun.model;

/**
 * A day (yyyymmdd) whose messages of a channel have been fetched.
 */
public class ChannelDayData {
    private int id;
    private int channelId;
    private int yyyymmdd;

    public ChannelDayData() {
    }

    /**
     * Leaves id at 0 until setId is called; the no-argument constructor leaves all three fields at
     * 0.
     */
    public ChannelDayData(int channelId, int yyyymmdd) {
        this.channelId = channelId;
        this.yyyymmdd = yyyymmdd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getYyyymmdd() {
        return yyyymmdd;
    }

    public void setYyyymmdd(int yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }
}
