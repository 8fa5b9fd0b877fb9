/*
 * Holds a docid with three int values, iszan, isfavorite and zan, and moves them through a Parcel.
 * writeToParcel and the Parcel constructor both handle docid first, then the three ints in the
 * same order.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeOptionBlogDay implements Parcelable {


    private String docid;
    private int iszan;
    private int isfavorite;
    /**
     * A plain int, so it defaults to 0 when unset and keeps its value through the Parcel.
     */
    private int zan;

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getDocid() {
        return docid;
    }

    public int getIszan() {
        return iszan;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public int getZan() {
        return zan;
    }

    @Override
    public String toString() {
        return "LikeOptionBlogDay{" +
                "docid='" + docid + '\'' +
                ", iszan=" + iszan +
                ", isfavorite=" + isfavorite +
                ", zan=" + zan +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is one string followed by three ints; the Parcel constructor must read exactly
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docid);
        dest.writeInt(this.iszan);
        dest.writeInt(this.isfavorite);
        dest.writeInt(this.zan);
    }

    public LikeOptionBlogDay() {
    }

    /**
     * All three values after docid are ints, so swapping iszan and zan on one side only would
     * exchange their values with no error.
     */
    protected LikeOptionBlogDay(Parcel in) {
        this.docid = in.readString();
        this.iszan = in.readInt();
        this.isfavorite = in.readInt();
        this.zan = in.readInt();
    }

    /**
     * Android uses this creator by name to rebuild LikeOptionBlogDay objects and arrays.
     */
    public static final Parcelable.Creator<LikeOptionBlogDay> CREATOR = new Parcelable.Creator<LikeOptionBlogDay>() {
        @Override
        public LikeOptionBlogDay createFromParcel(Parcel source) {
            return new LikeOptionBlogDay(source);
        }

        @Override
        public LikeOptionBlogDay[] newArray(int size) {
            return new LikeOptionBlogDay[size];
        }
    };
}
