/*
 * Mutable bean for one channel row, with a plain getter and setter per stored column and a second
 * set of getters that return the same fields under other names. A screen can attach two transient
 * view references to the instance. Serializing a Channel carries every column and the selected
 * flag but drops the attached views.
 */
package org.bridalor.cityfun.model;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * A channel of the Channel table (an app channel on the channel picker).
 */
public class Channel implements Serializable {
    private int id;
    private int channelId;
    private String name;
    private String summary;
    private String image;
    private int tid;
    private int isPublicChannel;
    private int hot;
    private int common;
    private int jsontype;
    private int status;
    private int show;
    private int showMsglist;
    private int showtype;
    private int isorder;
    private int statusUpDown;
    private int pos;
    private String pic;
    private String des;
    private int channelGroup;
    private int rank;
    private String typeName;
    /**
     * UI-only flag with no column behind it; it is false on a new instance and is kept when the
     * object is serialized.
     */
    private boolean selected;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getIsPublicChannel() {
        return isPublicChannel;
    }

    public void setIsPublicChannel(int isPublicChannel) {
        this.isPublicChannel = isPublicChannel;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public int getJsontype() {
        return jsontype;
    }

    public void setJsontype(int jsontype) {
        this.jsontype = jsontype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getShowMsglist() {
        return showMsglist;
    }

    public void setShowMsglist(int showMsglist) {
        this.showMsglist = showMsglist;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public int getStatusUpDown() {
        return statusUpDown;
    }

    public void setStatusUpDown(int statusUpDown) {
        this.statusUpDown = statusUpDown;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getChannelGroup() {
        return channelGroup;
    }

    public void setChannelGroup(int channelGroup) {
        this.channelGroup = channelGroup;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Marked transient, so these two view references are skipped by Java serialization and come
     * back null on a deserialized copy; a screen must set them again before reading them.
     */
    private transient ImageView attentionView;
    private transient TextView textView;

    /**
     * Alias of getTid: the channel's type id, read from the tid field.
     */
    public int getTypeId() {
        return tid;
    }

    /**
     * Alias of getDes; the stored field is des, which is separate from summary.
     */
    public String getDesc() {
        return des;
    }

    /**
     * Reads isorder, so getOrder and getIsorder always agree; setIsorder is the only way to change
     * it.
     */
    public int getOrder() {
        return isorder;
    }

    /**
     * Reads the status field, not show or showMsglist.
     */
    public int getShowStatus() {
        return status;
    }

    /**
     * Returns name, so setName changes the title too.
     */
    public String getTitle() {
        return name;
    }

    /**
     * Returns image, not pic; the two image fields are set independently.
     */
    public String getImageUrl() {
        return image;
    }

    /**
     * Null until setAttentionView is called, and null again after deserialization.
     */
    public ImageView getAttentionView() {
        return attentionView;
    }

    public void setAttentionView(ImageView attentionView) {
        this.attentionView = attentionView;
    }

    /**
     * Same lifecycle as the attention view: set by the screen, lost on serialization.
     */
    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
