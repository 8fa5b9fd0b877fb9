package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A channel message: pushed, fetched or stored (key = channel id followed by message id).
 */
public class ChannelMsg implements Serializable {
    private int id;
    private int msgId;
    private int channelId;
    private String channelMsgKey;
    private String title;
    private String content;
    private long msgTime;
    private int msgType;
    private String url;
    private String imageUrl;
    private boolean read;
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
    private String[] figureUrls;
    private String resTag;
    private int recType;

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
}
