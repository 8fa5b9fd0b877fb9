/*
 * Holds group names and per-group child data in two lists of the same shape as ChannelGroup2, but
 * without the getChildLists alias; both lists are null until set and are stored by reference.
 */
package org.bridalor.cityfun.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The subscribed channels grouped by top type.
 */
public class SubChannelInfo implements Serializable {
    private ArrayList<String> groupNames;
    private ArrayList<Object> childData;

    public ArrayList<String> getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(ArrayList<String> groupNames) {
        this.groupNames = groupNames;
    }

    public ArrayList<Object> getChildData() {
        return childData;
    }

    public void setChildData(ArrayList<Object> childData) {
        this.childData = childData;
    }
}
