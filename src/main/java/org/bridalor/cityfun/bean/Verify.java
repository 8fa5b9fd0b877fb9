/*
 * Holds a result made of an int success value, a msg string and an errorcode kept as a String, and
 * moves them through a Parcel as int, string, string in that order.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Verify implements Parcelable {

    private int success;

    private String msg;

    /**
     * Kept as a String, so the Parcel writes it with writeString and it may come back null.
     */
    private String errorcode;

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorcode() {
        return errorcode;
    }

    @Override
    public String toString() {
        return "Verify{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", errorcode='" + errorcode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.success);
        dest.writeString(this.msg);
        dest.writeString(this.errorcode);
    }

    public Verify() {
    }

    /**
     * Reads success first with readInt, then msg and errorcode with readString, mirroring
     * writeToParcel.
     */
    protected Verify(Parcel in) {
        this.success = in.readInt();
        this.msg = in.readString();
        this.errorcode = in.readString();
    }

    /**
     * Android uses this creator by name to rebuild Verify objects and arrays.
     */
    public static final Parcelable.Creator<Verify> CREATOR = new Parcelable.Creator<Verify>() {
        @Override
        public Verify createFromParcel(Parcel source) {
            return new Verify(source);
        }

        @Override
        public Verify[] newArray(int size) {
            return new Verify[size];
        }
    };
}
