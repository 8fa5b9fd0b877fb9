/*
 * Pairs one channel type with its list of channels.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;
import java.util.List;

/**
 * Channels updated together, with their top type.
 */
public class ChannelUpdateInfo implements Serializable {
    private ChannelType channelType;
    private List channelList;

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public List getChannelList() {
        return channelList;
    }

    public void setChannelList(List channelList) {
        this.channelList = channelList;
    }

    public String getName() {
        // Returns "" when no type is set; otherwise the type's name, which may itself be null.
        return channelType == null ? "" : channelType.getName();
    }

    public List getItems() {
        // Same list object as getChannelList.
        return channelList;
    }
}
