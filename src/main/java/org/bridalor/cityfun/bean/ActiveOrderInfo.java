/*
 * Holds an order number and its PayInfo and can be passed between components as a Parcel.
 */
package org.bridalor.cityfun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order the backend makes for a sign-up, with the WeChat Pay request fields.
 */
public class ActiveOrderInfo implements Parcelable {
    private String orderno;
    private PayInfo payinfo;

    public String getOrderno() {
        return orderno;
    }

    public PayInfo getPayinfo() {
        return payinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        // writeParcelable stores PayInfo's class name before its data, so the field may be null
        // and PayInfo must itself be Parcelable.
        dest.writeParcelable(payinfo, flags);
    }

    protected ActiveOrderInfo(Parcel in) {
        orderno = in.readString();
        // The class loader lets the Parcel find PayInfo's class and its CREATOR when rebuilding
        // it.
        payinfo = in.readParcelable(PayInfo.class.getClassLoader());
    }

    public static final Creator<ActiveOrderInfo> CREATOR = new Creator<ActiveOrderInfo>() {
        @Override
        public ActiveOrderInfo createFromParcel(Parcel in) {
            return new ActiveOrderInfo(in);
        }

        @Override
        public ActiveOrderInfo[] newArray(int size) {
            return new ActiveOrderInfo[size];
        }
    };
}
