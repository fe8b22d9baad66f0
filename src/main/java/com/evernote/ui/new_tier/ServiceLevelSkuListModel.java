/*
 * Holds the SKU data for the three purchasable levels and maps a ServiceLevel onto the matching
 * field. The Parcel constructor reads nothing and writeToParcel writes nothing, so an instance
 * rebuilt from a Parcel has pro, premium and plus all null.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import billing2.ServiceLevel;

@Keep
public class ServiceLevelSkuListModel implements Parcelable {

    public ServiceLevelSkuData pro;

    public ServiceLevelSkuData premium;

    public ServiceLevelSkuData plus;

    protected ServiceLevelSkuListModel(Parcel in) {
    }

    public static final Creator<ServiceLevelSkuListModel> CREATOR = new Creator<ServiceLevelSkuListModel>() {
        @Override
        public ServiceLevelSkuListModel createFromParcel(Parcel in) {
            return new ServiceLevelSkuListModel(in);
        }

        @Override
        public ServiceLevelSkuListModel[] newArray(int size) {
            return new ServiceLevelSkuListModel[size];
        }
    };

    /**
     * PLUS, PREMIUM and PRO have sku data; any other level gives null.
     */
    public ServiceLevelSkuData getServiceLevelSkuData(ServiceLevel serviceLevel) {
        // A null serviceLevel makes this enum switch throw NullPointerException, so callers must
        // pass a value.
        switch (serviceLevel) {
            case PLUS:
                return plus;
            case PREMIUM:
                return premium;
            case PRO:
                return pro;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
