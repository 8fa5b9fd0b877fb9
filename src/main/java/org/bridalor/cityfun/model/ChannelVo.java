/*
 * Mutable view object for one row of a channel list, which may be a channel or a channel type.
 * Several alias accessors reuse the stored fields: title doubles as the channel name, order
 * doubles as the subscribed and default state, and showStatus doubles as the subscribe state, so
 * writing through one name changes what the others return.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;

/**
 * A channel or channel type as a list shows it.
 */
public class ChannelVo implements Serializable {
    /**
     * A long here, while the other models use int ids.
     */
    private long id;
    private int itemType;
    private String title;
    private String desc;
    private String image;
    private boolean isType;
    private String icon;
    /**
     * Shared by getOrder, getSubscribed and getDefaultState and written by setOrder and
     * setSubscribed; e.g. setSubscribed(1) makes getOrder and getDefaultState return 1 as well.
     */
    private int order;
    /**
     * Shared by getShowStatus and getSubscribeState; setSubscribeState(0) makes getShowStatus
     * return 0.
     */
    private int showStatus;
    private int typeId;
    private String typeName;
    private String groupName;
    private String url;
    private String shareUrl;
    /**
     * Separate from the subscribe values; nothing in this class links it to order or showStatus.
     */
    private boolean channelOpen;
    private int editState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isType() {
        return isType;
    }

    public void setIsType(boolean isType) {
        this.isType = isType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isChannelOpen() {
        return channelOpen;
    }

    public void setChannelOpen(boolean channelOpen) {
        this.channelOpen = channelOpen;
    }

    public int getEditState() {
        return editState;
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    /**
     * Returns itemType, the same value as getItemType.
     */
    public int getType() {
        return itemType;
    }

    public String getChannelName() {
        return title;
    }

    public void setChannelName(String channelName) {
        // Writes title, so getTitle changes with it.
        this.title = channelName;
    }

    public String getDescription() {
        return desc;
    }

    public String getImageUrl() {
        // Returns image, the same as getImage.
        return image;
    }

    /** Subscribed (1) or not (0). */
    public int getSubscribed() {
        // Reads order, so anything that sets the list order also changes this.
        return order;
    }

    public void setSubscribed(int subscribed) {
        this.order = subscribed;
    }

    /** The stored state of the channel's switch (its status). */
    public int getSubscribeState() {
        return showStatus;
    }

    public void setSubscribeState(int subscribeState) {
        this.showStatus = subscribeState;
    }

    /** Whether the channel is on by default (its isorder, which turning the group off keeps). */
    public int getDefaultState() {
        // Returns order, the same value as getSubscribed, so the two cannot differ.
        return order;
    }
}
