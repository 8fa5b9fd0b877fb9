package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A topic (category) of the middle generation, as the server's category list gives it. */
public class ChannelType {
    @SerializedName("cid")
    private int id;
    private String name;
    @SerializedName("icon")
    private String logoUrl;
    private int isInitial;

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
        return String.valueOf(id);
    }

    /** Whether every user starts subscribed to it. */
    public boolean isInitial() {
        return isInitial == 1;
    }
}
