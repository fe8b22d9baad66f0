package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.evernote.edam.type.ServiceLevel;

/**
 * Maps service levels to their SKU data.
 */
@Keep
public class ServiceLevelSkuListModel implements Parcelable {

    public ServiceLevelSkuData pro;

    public ServiceLevelSkuData premium;

    public ServiceLevelSkuData plus;

    /**
     * Reads nothing from the Parcel, matching writeToParcel, which writes nothing. An instance
     * rebuilt from a Parcel has all three levels null.
     */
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
     * Matches on ordinal, so the order of the ServiceLevel enum constants decides the mapping.
     * Ordinals 0, 3 and any other value give null.
     */
    public ServiceLevelSkuData getServiceLevelSkuData(ServiceLevel serviceLevel) {
        // selected by the service level's position in its enum
        switch (serviceLevel.ordinal()) {
            case 1:
                return plus;
            case 2:
                return premium;
            case 4:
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
