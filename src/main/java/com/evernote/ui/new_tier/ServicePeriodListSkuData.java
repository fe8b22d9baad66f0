/*
 * Pairs the month and year SKU of one purchase mode, one-time or recurring, as held by
 * ServiceLevelSkuData; either SKU may be null. Both are parcelled with writeParcelable, month
 * first and then year, and the constructor reads them back in that same order. Swapping the order
 * on only one side would give each SKU the other's data.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ServicePeriodListSkuData implements Parcelable {

    public ServicePeriodSkuData monthSku;
    public ServicePeriodSkuData yearSku;

    protected ServicePeriodListSkuData(Parcel in) {
        monthSku = in.readParcelable(ServicePeriodSkuData.class.getClassLoader());
        yearSku = in.readParcelable(ServicePeriodSkuData.class.getClassLoader());
    }

    public static final Creator<ServicePeriodListSkuData> CREATOR = new Creator<ServicePeriodListSkuData>() {
        @Override
        public ServicePeriodListSkuData createFromParcel(Parcel in) {
            return new ServicePeriodListSkuData(in);
        }

        @Override
        public ServicePeriodListSkuData[] newArray(int size) {
            return new ServicePeriodListSkuData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(monthSku,flags);
        dest.writeParcelable(yearSku, flags);
    }
}
