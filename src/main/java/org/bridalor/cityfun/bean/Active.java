/*
 * Carries one event's listing data and moves it between Android components as a Parcel; it has no
 * setters and its only constructor reads a Parcel, so outside parcelling the fields can only be
 * set by code reaching them directly.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event: where and when, its price and places, its organiser and its state (status 0 = open to sign-up).
 */
public class Active implements Parcelable {
    private int atid;
    private String title;
    private String url;
    private String imgurl;
    private String tagurl;
    private String city;
    private String addr;
    private String showtime;
    private String cost;
    private String unit;
    private int joincount;
    private int surpcount;
    private int status;
    private String expname;
    private String exphead;

    public int getAtid() {
        return atid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTagurl() {
        return tagurl;
    }

    public String getCity() {
        return city;
    }

    public String getAddr() {
        return addr;
    }

    public String getShowtime() {
        return showtime;
    }

    public String getCost() {
        return cost;
    }

    public String getUnit() {
        return unit;
    }

    public int getJoincount() {
        return joincount;
    }

    public int getSurpcount() {
        return surpcount;
    }

    public int getStatus() {
        return status;
    }

    public String getExpname() {
        return expname;
    }

    public String getExphead() {
        return exphead;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: the Parcel constructor must read the same fields, of the
        // same types, in exactly this order, or every later field shifts.
        dest.writeInt(atid);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(imgurl);
        dest.writeString(tagurl);
        dest.writeString(city);
        dest.writeString(addr);
        dest.writeString(showtime);
        dest.writeString(cost);
        dest.writeString(unit);
        dest.writeInt(joincount);
        dest.writeInt(surpcount);
        dest.writeInt(status);
        dest.writeString(expname);
        dest.writeString(exphead);
    }

    protected Active(Parcel in) {
        // Mirrors writeToParcel field for field; a new field must go in at the same place in both.
        atid = in.readInt();
        title = in.readString();
        url = in.readString();
        imgurl = in.readString();
        tagurl = in.readString();
        city = in.readString();
        addr = in.readString();
        showtime = in.readString();
        cost = in.readString();
        unit = in.readString();
        joincount = in.readInt();
        surpcount = in.readInt();
        status = in.readInt();
        expname = in.readString();
        exphead = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Active objects from a Parcel, e.g. one
     * read back from an Intent extra.
     */
    public static final Creator<Active> CREATOR = new Creator<Active>() {
        @Override
        public Active createFromParcel(Parcel in) {
            return new Active(in);
        }

        @Override
        public Active[] newArray(int size) {
            return new Active[size];
        }
    };
}
