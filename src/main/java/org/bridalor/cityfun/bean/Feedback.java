/*
 * Holds one chat line's text, time and sender type, with an all-field constructor and setters for
 * the database layer.
 */
package org.bridalor.cityfun.bean;

/**
 * One line of the feedback chat. type 0 is from the assistant, 1 from the user; sendTime is in
 * milliseconds. Also the greenDAO entity of table FEEDBACK.
 */
public class Feedback {

    /**
     * Boxed so it can be null, which for a greenDAO Long key marks a row not yet inserted and lets
     * the database assign the id.
     */
    private Long id;
    private String content;
    private long sendTime;
    private int type;

    public Feedback(Long id, String content, long sendTime, int type) {
        this.id = id;
        this.content = content;
        this.sendTime = sendTime;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
