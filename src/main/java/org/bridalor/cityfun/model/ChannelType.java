/*
 * Mutable bean for one channel type, with scalar display fields, an open state and a show flag,
 * plus a map of groups and a list of channels that are null until set. Types form a tree through
 * parentId, and getId gives the same typeId under a shorter name.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A channel type of the ChannelType table; types nest by parentId (0 = top).
 */
public class ChannelType implements Serializable {
    private int typeId;
    /**
     * Parent type id; a value of 0 marks a top type, so a chain of parents ends at 0.
     */
    private int parentId;
    private String name;
    private String title;
    /**
     * Kept as a string here, unlike the int showType of ChannelMsg and Channel's int showtype.
     */
    private String showType;
    private String icon;
    /**
     * Set independently of icon.
     */
    private String iconSel;
    private String groupName;
    private String headImageUrl;
    private String url;
    private int show;
    private int openState;
    /**
     * Raw Map, so neither key nor value types are checked.
     */
    private Map groups;
    /**
     * Raw List, null until setChannels; the setter stores the caller's list reference rather than
     * a copy.
     */
    private List channels;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSel() {
        return iconSel;
    }

    public void setIconSel(String iconSel) {
        this.iconSel = iconSel;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public Map getGroups() {
        return groups;
    }

    public void setGroups(Map groups) {
        this.groups = groups;
    }

    public List getChannels() {
        return channels;
    }

    public void setChannels(List channels) {
        this.channels = channels;
    }

    public int getId() {
        // Same value as getTypeId; there is no separate id field.
        return typeId;
    }
}
