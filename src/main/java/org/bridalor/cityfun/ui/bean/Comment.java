package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A comment on a message, as the server's comment list gives it. */
public class Comment {
    private int id;
    @SerializedName("uid")
    private String userId;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
