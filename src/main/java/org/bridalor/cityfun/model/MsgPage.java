/*
 * Carries either a page of messages as a raw list or a string of page numbers still to fetch, both
 * null until set.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of weibo messages, or the pages still to fetch (comma list).
 */
public class MsgPage implements Serializable {
    private List msgList;
    private String pages;

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList(List msgList) {
        this.msgList = msgList;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
