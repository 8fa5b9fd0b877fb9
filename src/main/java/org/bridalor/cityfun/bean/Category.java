/*
 * Holds one category record in boxed fields so that each field can be null, sorts categories by
 * pos, and moves itself between components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order with matching calls: writeString with
 * readString for text, and writeValue with readValue for the boxed numbers. writeValue stores a
 * type tag, so a null pos or count comes back as null rather than 0. Android uses CREATOR to
 * rebuild single instances and arrays from a Parcel.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Category implements Parcelable, Comparable<Category> {

    private String cid;
    private String name;
    private String head;
    private String pic;
    private Integer pos;
    private String icon;
    private Integer isInitial;
    private Long articles;
    private Long orders;

    private Integer isorder;

    public Category() {
    }

    /**
     * Leaves every other field null, pos included, so this instance must have setPos called before
     * it takes part in compareTo.
     */
    public Category(String cid) {
        this.cid = cid;
    }

    public Category(String cid, String name, String head, String pic, Integer pos, String icon, Integer isInitial, Long articles, Long orders, Integer isorder) {
        this.cid = cid;
        this.name = name;
        this.head = head;
        this.pic = pic;
        this.pos = pos;
        this.icon = icon;
        this.isInitial = isInitial;
        this.articles = articles;
        this.orders = orders;
        this.isorder = isorder;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getPos() {
        return pos;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getIsInitial() {
        return isInitial;
    }

    public void setIsInitial(Integer isInitial) {
        this.isInitial = isInitial;
    }

    public Long getArticles() {
        return articles;
    }

    public void setArticles(Long articles) {
        this.articles = articles;
    }

    public Long getOrders() {
        return orders;
    }

    public void setOrders(Long orders) {
        this.orders = orders;
    }

    public Integer getIsorder() {
        return isorder;
    }

    public void setIsorder(Integer isorder) {
        this.isorder = isorder;
    }

    @Override
    public String toString() {
        return "Category{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", head='" + head + '\'' +
                ", pic='" + pic + '\'' +
                ", pos=" + pos +
                ", icon='" + icon + '\'' +
                ", isInitial=" + isInitial +
                ", articles=" + articles +
                ", orders=" + orders +
                ", isorder=" + isorder +
                '}';
    }

    /**
     * Sorts by pos, highest first. The result is another.pos minus this.pos, so with this.pos 5
     * and another.pos 2 it gives 2 - 5 = -3, and this one sorts first. Both values are unboxed
     * here, so a null pos on either side throws a NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Category another) {
        return another.pos - this.pos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        dest.writeString(this.name);
        dest.writeString(this.head);
        dest.writeString(this.pic);
        // writeValue, not writeInt, so a null pos is preserved; the Parcel constructor must read
        // it with readValue at the same position.
        dest.writeValue(this.pos);
        dest.writeString(this.icon);
        dest.writeValue(this.isInitial);
        dest.writeValue(this.articles);
        dest.writeValue(this.orders);
        dest.writeValue(this.isorder);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reordering or adding a
     * field on only one side misaligns every field after it.
     */
    protected Category(Parcel in) {
        this.cid = in.readString();
        this.name = in.readString();
        this.head = in.readString();
        this.pic = in.readString();
        // readValue returns the Integer, or null if null was written. The class loader argument is
        // used to resolve the stored type.
        this.pos = (Integer) in.readValue(Integer.class.getClassLoader());
        this.icon = in.readString();
        this.isInitial = (Integer) in.readValue(Integer.class.getClassLoader());
        this.articles = (Long) in.readValue(Long.class.getClassLoader());
        this.orders = (Long) in.readValue(Long.class.getClassLoader());
        this.isorder = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name when it rebuilds parcelled Category
     * objects.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
