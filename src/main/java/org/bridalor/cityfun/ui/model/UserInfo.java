/*
 * Gson fills uid, signkey, nickname and gender from account responses, and puts the "headimage"
 * key into avatar. Several accessors share avatar: getAvatar, getHeadUrl and getAvatarUrl read it,
 * and setAvatar and setHeadUrl both write it, so they always agree. getToken returns uid itself.
 */
package org.bridalor.cityfun.ui.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user of the middle generation, as the server's account calls answer it; phone and
 * password are kept by the screens that sign in.
 */
public class UserInfo {
    /**
     * getToken also reads this field, so changing how uid is stored changes the logout token too.
     */
    private String uid;
    private String signkey;
    private String nickname;
    @SerializedName("headimage")
    private String avatar;
    private String gender;
    private String phone;
    private String password;

    public String getUid() {
        return uid;
    }

    /** The logout call's token: the server knows a session by its uid. */
    public String getToken() {
        return uid;
    }

    public String getSignKey() {
        return signkey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadUrl() {
        return avatar;
    }

    public void setHeadUrl(String url) {
        // Writes the same field as setAvatar; a value set here is what getAvatar and getAvatarUrl
        // return.
        avatar = url;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
