/*
 * Maps one entry of the category JSON onto fields, with Gson renaming "cid", "icon", "typeid" and
 * "isorder". Several accessors share one field: getName and getTitle both return name, and
 * getOrder/setOrder and getSubscribeState/setSubscribeState both use subscribeState. getTypeCode
 * gives id as text. So a value set through one pair is what the other pair reads.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A topic (category) of the middle generation, as the server's category list gives it. */
public class ChannelType {
    @SerializedName("cid")
    private int id;
    private String name;
    @SerializedName("icon")
    private String logoUrl;
    /**
     * Stored as an int to match the JSON. isInitial() treats only 1 as true, and setInitial writes
     * 1 or 0.
     */
    private int isInitial;
    /** The category the topic is listed under. */
    @SerializedName("typeid")
    private int typeId;
    /** 1 when the user subscribes to it. */
    @SerializedName("isorder")
    private int subscribeState;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** The code the subscribe calls take: the topic's id. */
    public String getTypeCode() {
        // For example, id 42 gives "42".
        return String.valueOf(id);
    }

    /** Whether every user starts subscribed to it. */
    public boolean isInitial() {
        return isInitial == 1;
    }

    public void setInitial(boolean initial) {
        this.isInitial = initial ? 1 : 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(int subscribeState) {
        this.subscribeState = subscribeState;
    }

    /** The subscription state under the name the topic list uses. */
    public int getOrder() {
        return subscribeState;
    }

    public void setOrder(int order) {
        this.subscribeState = order;
    }
}
