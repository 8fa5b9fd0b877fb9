/*
 * Holds one day's article as Gson reads it from JSON, and passes it between screens as
 * Serializable. Fields take JSON keys of the same name, except docId and channelId, which read
 * "docid" and "channelid". Setters store values unchanged, and nothing is checked or derived.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The daily article of one day.
 */
public class BlogDay implements Serializable {
    /**
     * Gson fills the fields by reflection. A key missing from the JSON leaves 0 for numbers and
     * null for strings.
     */
    private int mid;
    @SerializedName("docid")
    private String docId;
    @SerializedName("channelid")
    private int channelId;
    private String author;
    private String source;
    private String title;
    private String description;
    /**
     * Kept as the server sends it, as one string; nothing here splits it into separate urls.
     */
    private String images;
    private String day;
    private String url;
    private long mtime;
    /**
     * Stored beside mtime without conversion; nothing in this class sets its unit.
     */
    private long utime;
    /**
     * week, year and month are kept as text as received; nothing here keeps them in line with
     * mtime.
     */
    private String week;
    private String year;
    private String month;
    /**
     * Kept as a single string; this class does not split it.
     */
    private String tags;

    /** The article's id. */
    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /** The channel it is shown in. */
    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /** The day it is the article of, as the push names it. */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /** Its page. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Published at, in milliseconds. */
    public long getMtime() {
        return mtime;
    }

    /**
     * Any long is accepted, with no check that it matches year, month or day.
     */
    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /** Its categories, comma-separated. */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
