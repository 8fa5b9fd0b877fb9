/*
 * Mutable bean for one channel message as the server, the push link and the local store all see
 * it. Most fields have a plain getter and setter, and a second block of differently named
 * accessors maps onto the same fields, so a value written under one name is read back under
 * another (setIcon then getImageUrl, setJsonType then getMsgType). setTime is the one setter with
 * a side effect: it keeps the stored day in step with the time.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

import org.bridalor.cityfun.helper.ChannelMsgHelper;

/**
 * A channel message: pushed, fetched or stored (key = channel id followed by message id).
 */
public class ChannelMsg implements Serializable {
    private int id;
    private int msgId;
    private int channelId;
    /**
     * The message key; ChannelNetApi builds it as the channel id followed directly by the message
     * id, e.g. channel 7 and message 42 give "742".
     */
    private String channelMsgKey;
    private String title;
    private String content;
    /**
     * Time in milliseconds; setMsgTime stores it alone, while setTime also recomputes yyyymmdd.
     */
    private long msgTime;
    private int msgType;
    private String url;
    private String imageUrl;
    private boolean read;
    /**
     * The message's day as an int; only setTime and setYyyymmdd change it, so setting the time
     * through setMsgTime leaves the day as it was.
     */
    private int yyyymmdd;
    private boolean rodRedPacket;
    private String summary;
    private int rodRedCount;
    private int page;
    private int specialId;
    private int resType;
    private int dayIndex;
    private int weekIndex;
    private int jid;
    private String jdata;
    private int showType;
    private int categoryId;
    private String figureUrl;
    /**
     * Array form of the figure urls, kept apart from figureUrl; setPics writes only the single
     * string.
     */
    private String[] figureUrls;
    private String resTag;
    private int recType;
    private String channelName;
    private int top;
    private int viewCount;
    private String dateText;
    private boolean verified;
    private String weiboUrl;
    private String burl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Does not touch yyyymmdd; use setTime when the day must follow the time.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getYyyymmdd() {
        return yyyymmdd;
    }

    public void setYyyymmdd(int yyyymmdd) {
        this.yyyymmdd = yyyymmdd;
    }

    public boolean isRodRedPacket() {
        return rodRedPacket;
    }

    public void setRodRedPacket(boolean rodRedPacket) {
        this.rodRedPacket = rodRedPacket;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getRodRedCount() {
        return rodRedCount;
    }

    public void setRodRedCount(int rodRedCount) {
        this.rodRedCount = rodRedCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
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

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public void setFigureUrl(String figureUrl) {
        this.figureUrl = figureUrl;
    }

    public String[] getFigureUrls() {
        return figureUrls;
    }

    public void setFigureUrls(String[] figureUrls) {
        this.figureUrls = figureUrls;
    }

    public String getResTag() {
        return resTag;
    }

    public void setResTag(String resTag) {
        this.resTag = resTag;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    // The names the push link (ObserverMgr) and the screens use for the fields above

    public String getMsgKey() {
        // Reads channelMsgKey, so getMsgKey and getChannelMsgKey always agree.
        return channelMsgKey;
    }

    public void setMsgKey(String msgKey) {
        this.channelMsgKey = msgKey;
    }

    /** The message time in ms; also gives its day (yyyymmdd). */
    public void setTime(long time) {
        this.msgTime = time;
        // The day is derived from the time just set, so the two stay consistent as long as callers
        // go through this setter.
        this.yyyymmdd = ChannelMsgHelper.getInstance().toDayDate(time);
    }

    public int getMsgDate() {
        return yyyymmdd;
    }

    /**
     * Writes msgType, the same field getMsgType and getMessageType read.
     */
    public void setJsonType(int jsonType) {
        this.msgType = jsonType;
    }

    public int getMessageType() {
        return msgType;
    }

    /**
     * Writes imageUrl, which getImageUrl and getNotifyIcon both return.
     */
    public void setIcon(String icon) {
        this.imageUrl = icon;
    }

    public String getNotifyIcon() {
        return imageUrl;
    }

    /**
     * Writes categoryId, which getCategoryId and getTid return.
     */
    public void setCatId(int catId) {
        this.categoryId = catId;
    }

    /**
     * Stores the pics string as figureUrl unchanged; it is not split into figureUrls.
     */
    public void setPics(String pics) {
        this.figureUrl = pics;
    }

    public void setTags(String tags) {
        this.resTag = tags;
    }

    /**
     * Writes showType, read back by getShowType.
     */
    public void setSt(int st) {
        this.showType = st;
    }

    /**
     * Returns jdata, the same string getJdata gives.
     */
    public String getData() {
        return jdata;
    }

    public int getContentType() {
        return resType;
    }

    /**
     * Returns specialId; like the other aliases here it has no separate storage.
     */
    public int getSid() {
        return specialId;
    }

    /**
     * Unlike Channel.getTid, this returns the category id, not a channel type id.
     */
    public int getTid() {
        return categoryId;
    }

    /** What ChannelMsgHelper looks the message's channel and day up by. */
    public String getChannelKey() {
        // Joins the channel id and the time with an underscore, e.g. channel 12 at time 1500 gives
        // "12_1500"; two messages of one channel at the same millisecond share a key.
        return channelId + "_" + msgTime;
    }

    public boolean shouldNotify() {
        // True exactly when the read flag is false, so a new message, whose read flag defaults to
        // false, is one to notify about.
        return !read;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getWeiboUrl() {
        return weiboUrl;
    }

    /**
     * Stores the value under weiboUrl, read back by getWeiboUrl.
     */
    public void setWurl(String wurl) {
        this.weiboUrl = wurl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public String getWebTitle() {
        // Returns the channel name, not the message title.
        return channelName;
    }
}
