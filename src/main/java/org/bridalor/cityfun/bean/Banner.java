/*
 * Plain holder of one banner's ids, texts and image URL, read-only once filled;
 * LoopViewPagerAdapter loads firstimg into each page and hands the Banner to the click listener.
 */
package org.bridalor.cityfun.bean;

/**
 * A banner of the subscription page; it opens the article msgid, whose page URL is svalue.
 */
public class Banner {

    private String msgid;
    private String channelid;
    private String title;
    private String svalue;
    private String desc;
    private String firstimg;

    public String getMsgid() {
        return msgid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getTitle() {
        return title;
    }

    public String getSvalue() {
        return svalue;
    }

    public String getDesc() {
        return desc;
    }

    public String getFirstimg() {
        return firstimg;
    }
}
