package org.bridalor.cityfun.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.bridalor.cityfun.bean.Category;

public class OrderEvent implements Parcelable {
    private boolean success;
    private int position;
    private Category category;

    public OrderEvent(boolean isSuccess, int position, Category category) {
        this.success = isSuccess;
        this.position = position;
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "OrderEvent{" +
                "isSuccess=" + success +
                ", position=" + position +
                ", mCategory=" + category +
                '}';
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as a byte, an int, then a parcelable; the Parcel constructor must
        // read them back in exactly this order.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeParcelable(this.category, flags);
    }

    public OrderEvent() {
    }

    protected OrderEvent(Parcel in) {
        // Any non-zero byte reads back as true, matching the 1/0 encoding used in writeToParcel.
        this.success = in.readByte() != 0;
        this.position = in.readInt();
        // Category's class loader is passed so the nested parcelable can be rebuilt; a null
        // category written by writeParcelable also comes back as null.
        this.category = in.readParcelable(Category.class.getClassLoader());
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it has to stay public,
     * static and keep that name.
     */
    public static final Parcelable.Creator<OrderEvent> CREATOR = new Parcelable.Creator<OrderEvent>() {
        @Override
        public OrderEvent createFromParcel(Parcel source) {
            return new OrderEvent(source);
        }

        @Override
        public OrderEvent[] newArray(int size) {
            return new OrderEvent[size];
        }
    };
}
