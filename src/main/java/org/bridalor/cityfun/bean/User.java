/*
 * Holds the signed-in user's identity and profile and passes it between Android components as a
 * Parcelable. The profile fields have setters, but signkey has only a getter and password only a
 * setter. Within this class, signkey is therefore assigned only by the Parcel constructor, and
 * password is never read back except when it is written to a parcel.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user. Stored as JSON by SPUtils (user_sp/user), so the field names are the JSON
 * keys. gender is -1 when the sign-in gave none.
 */
public class User implements Parcelable {

    private String uid;
    private String signkey;
    private String nickname;
    private String headimage;
    private String account;
    private String password;
    private String openid;
    private String pf;
    private int gender;

    /**
     * Empty instance for the setters to fill; until setGender runs, gender is 0, not -1.
     */
    public User() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSignkey() {
        return signkey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        // Leaves out signkey, account, password and headimage, so printing a User shows none of
        // them.
        return "User{uid='" + uid + "', nickname='" + nickname + "', pf='" + pf + "', openid='" + openid
                + "', gender=" + gender + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(signkey);
        dest.writeString(nickname);
        dest.writeString(headimage);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(openid);
        dest.writeString(pf);
        dest.writeInt(gender);
    }

    protected User(Parcel in) {
        uid = in.readString();
        signkey = in.readString();
        nickname = in.readString();
        headimage = in.readString();
        account = in.readString();
        password = in.readString();
        openid = in.readString();
        pf = in.readString();
        gender = in.readInt();
    }

    /**
     * Android rebuilds a User from a parcel through this field, which it finds by the name
     * CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
