/*
 * Holds the form data of one sign-up, filled field by field through the setters or rebuilt from a
 * Parcel.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's sign-up for an event (status 1 = paid).
 */
public class Apply implements Parcelable {
    private String username;
    private String wxcode;
    private String mobile;
    private String number;
    private String orderno;
    private String stime;
    private int status;

    /**
     * Empty constructor for filling in a new sign-up; status has no setter, so an Apply built here
     * keeps status 0.
     */
    public Apply() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back identically; a
        // change to one side must be mirrored in the other.
        dest.writeString(username);
        dest.writeString(wxcode);
        dest.writeString(mobile);
        dest.writeString(number);
        dest.writeString(orderno);
        dest.writeString(stime);
        dest.writeInt(status);
    }

    protected Apply(Parcel in) {
        username = in.readString();
        wxcode = in.readString();
        mobile = in.readString();
        number = in.readString();
        orderno = in.readString();
        stime = in.readString();
        status = in.readInt();
    }

    /**
     * The static CREATOR is what Android uses to turn a Parcel back into an Apply, or into an
     * array of them.
     */
    public static final Creator<Apply> CREATOR = new Creator<Apply>() {
        @Override
        public Apply createFromParcel(Parcel in) {
            return new Apply(in);
        }

        @Override
        public Apply[] newArray(int size) {
            return new Apply[size];
        }
    };
}
