/*
 * Where an order's discount came from, as an enum that can be parcelled using its int code.
 */
package com.obnevio.wallet.request.reply.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum DiscountSource implements Parcelable {
    NONE(0),
    INCENTIVE(1);

    /*
     * 打折来源。
     */
    private final int source;

    public int source() {
        return source;
    }

    DiscountSource(int src) {
        source = src;
    }

    DiscountSource(Parcel in) {
        source = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
    }

    public static final Creator<DiscountSource> CREATOR = new Creator<DiscountSource>() {
        @Override public DiscountSource createFromParcel(Parcel in) {
            // Uses the int it reads as an index into values(). This works because each code equals
            // its position: 1 gives INCENTIVE, while 2 throws ArrayIndexOutOfBoundsException.
            return DiscountSource.values()[in.readInt()];
        }

        @Override public DiscountSource[] newArray(int size) {
            return new DiscountSource[size];
        }
    };
}
