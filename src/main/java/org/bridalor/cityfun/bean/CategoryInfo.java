/*
 * Holds a category id with two long counts and an int isorder value, and moves them through a
 * Parcel. The numbers are primitives written with writeLong and writeInt, so they default to 0 and
 * cannot be null; only cid can be null.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryInfo implements Parcelable {

    private String cid;
    private long articles;
    private long orders;
    private int isorder;


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getArticles() {
        return articles;
    }

    public void setArticles(long articles) {
        this.articles = articles;
    }

    public long getOrders() {
        return orders;
    }

    public void setOrders(long orders) {
        this.orders = orders;
    }

    public int getIsorder() {
        return isorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    @Override
    public String toString() {
        return "CategoryInfo{" +
                "cid='" + cid + '\'' +
                ", articles=" + articles +
                ", orders=" + orders +
                ", isorder=" + isorder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeLong(this.articles);
        dest.writeLong(this.orders);
        dest.writeInt(this.isorder);
    }

    public CategoryInfo() {
    }

    /**
     * Mirrors writeToParcel: cid, then articles, orders and isorder. The two counts are both
     * longs, so swapping them on one side would silently exchange their values.
     */
    protected CategoryInfo(Parcel in) {
        this.cid = in.readString();
        this.articles = in.readLong();
        this.orders = in.readLong();
        this.isorder = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild CategoryInfo objects and arrays.
     */
    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
