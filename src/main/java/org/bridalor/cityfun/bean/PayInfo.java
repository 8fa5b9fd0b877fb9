/*
 * Carries one payment order's request fields, filled from the backend's JSON by Gson, and passes
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the seven
 * fields in the same order, appid through sign, with timestamp as a long. Adding a field means
 * adding it at the same position in both, or every later field is read from the wrong offset.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request fields of an order, with the backend's sign over them.
 */
public class PayInfo implements Parcelable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * package is a Java keyword, so the JSON key "package" is mapped onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(packageX);
        dest.writeLong(timestamp);
        dest.writeString(sign);
    }

    protected PayInfo(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        packageX = in.readString();
        timestamp = in.readLong();
        sign = in.readString();
    }

    /**
     * Android rebuilds a PayInfo from a Parcel through this field, which must be public, static
     * and named CREATOR.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
