/*
 * Holds one integer price per payment channel, alipay and wxpay, and parcels them as two ints in
 * that order; the constructor must read them back in the same order.
 * ServiceLevelSkuData.getSkuRealPrice picks one of the two by its isWxPay flag.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SkuRealPrice implements Parcelable {
    public int alipay;
    public int wxpay;

    protected SkuRealPrice(Parcel in) {
        alipay = in.readInt();
        wxpay = in.readInt();
    }

    public static final Creator<SkuRealPrice> CREATOR = new Creator<SkuRealPrice>() {
        @Override
        public SkuRealPrice createFromParcel(Parcel in) {
            return new SkuRealPrice(in);
        }

        @Override
        public SkuRealPrice[] newArray(int size) {
            return new SkuRealPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alipay);
        dest.writeInt(wxpay);
    }
}
