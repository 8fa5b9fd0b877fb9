/*
 * Holds one day's article and can travel as a Parcel; the no-argument and all-field constructors
 * plus the setters let greenDAO build and fill rows.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The article of one day (day is yyyyMMdd). Also the greenDAO entity of table BLOG_DAY, keyed by
 * id; the field names are the JSON keys.
 */
public class BlogDay implements Parcelable {

    private String id;
    private String docid;
    private String day;
    private String title;
    private String description;
    /** Comma-separated image URLs. */
    private String images;
    private String source;
    /** The article's page. */
    private String url;

    /**
     * Empty constructor for objects filled through the setters.
     */
    public BlogDay() {
    }

    /**
     * Argument order matches field order, which is also the order writeToParcel uses; the Parcel
     * constructor depends on that.
     */
    public BlogDay(String id, String docid, String day, String title, String description, String images, String source,
                   String url) {
        this.id = id;
        this.docid = docid;
        this.day = day;
        this.title = title;
        this.description = description;
        this.images = images;
        this.source = source;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight strings in declaration order; a null among them is written and read back as null.
        dest.writeString(id);
        dest.writeString(docid);
        dest.writeString(day);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(images);
        dest.writeString(source);
        dest.writeString(url);
    }

    protected BlogDay(Parcel in) {
        // Java evaluates arguments left to right, so the eight reads land on id through url in
        // write order; reordering this constructor's parameters would swap fields without any
        // error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * Required by Parcelable; Android finds it by name to recreate a BlogDay or an array of them.
     */
    public static final Creator<BlogDay> CREATOR = new Creator<BlogDay>() {
        @Override
        public BlogDay createFromParcel(Parcel source) {
            return new BlogDay(source);
        }

        @Override
        public BlogDay[] newArray(int size) {
            return new BlogDay[size];
        }
    };
}
