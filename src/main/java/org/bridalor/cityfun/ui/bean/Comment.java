/*
 * Read from JSON by Gson, with "uid" mapped onto userId. It has getters but no setters; Gson fills
 * the fields directly.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** A comment on a message, as the server's comment list gives it. */
public class Comment {
    private int id;
    @SerializedName("uid")
    private String userId;
    private String nickname;
    private String content;
    /** Written at, in seconds. */
    private long mtime;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    /** Written at, in milliseconds. */
    public long getTime() {
        // Seconds become milliseconds by multiplying by 1000, so 1500000000 gives 1500000000000.
        // Because the field is a long, the result does not overflow.
        return mtime * 1000;
    }
}
