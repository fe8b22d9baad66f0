/*
 * Describes a single purchasable SKU: its code, display price strings, per-channel real price and
 * credit amount, renewal date and optional incentive list. The Parcel constructor reads fields in
 * a different order from their declarations, but exactly in the order writeToParcel writes them. A
 * new field must be added at the same position on both sides.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ServicePeriodSkuData implements Parcelable {
    /**
     * Written and read last in the Parcel, after the incentive list.
     */
    public int displayPriority;
    public String productName;
    public int serviceLevel;
    public String term;
    public String skuCode;
    public String price;
    public boolean isRecurring;
    public boolean selectable;
    public boolean defaultSelected;
    /**
     * Fallback renewal date: getProperRenewalDate uses it only when the selected channel's
     * incentive has no non-empty renewalDate.
     */
    public String renewalDate;
    public String priceAsMonthlyAmount;
    /**
     * Integer price per payment channel, read by ServiceLevelSkuData.getSkuRealPrice, which
     * returns 0 when this is null.
     */
    public SkuRealPrice realPrice;
    public CreditAmount creditAmount;
    public IncentiveListModel incentive;

    protected ServicePeriodSkuData(Parcel in) {
        skuCode = in.readString();
        price = in.readString();
        serviceLevel = in.readInt();
        term = in.readString();
        isRecurring = in.readByte() != 0;
        selectable = in.readByte() != 0;
        defaultSelected = in.readByte() != 0;
        renewalDate = in.readString();
        priceAsMonthlyAmount = in.readString();
        realPrice = in.readParcelable(SkuRealPrice.class.getClassLoader());
        creditAmount = in.readParcelable(CreditAmount.class.getClassLoader());
        productName = in.readString();
        incentive = in.readParcelable(IncentiveListModel.class.getClassLoader());
        displayPriority = in.readInt();
    }


    public static final Creator<ServicePeriodSkuData> CREATOR = new Creator<ServicePeriodSkuData>() {
        @Override
        public ServicePeriodSkuData createFromParcel(Parcel in) {
            return new ServicePeriodSkuData(in);
        }

        @Override
        public ServicePeriodSkuData[] newArray(int size) {
            return new ServicePeriodSkuData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuCode);
        dest.writeString(price);
        dest.writeInt(serviceLevel);
        dest.writeString(term);
        dest.writeByte((byte) (isRecurring ? 1 : 0));
        dest.writeByte((byte) (selectable ? 1 : 0));
        dest.writeByte((byte) (defaultSelected ? 1 : 0));
        dest.writeString(renewalDate);
        dest.writeString(priceAsMonthlyAmount);
        dest.writeParcelable(realPrice, flags);
        dest.writeParcelable(creditAmount, flags);
        dest.writeString(productName);
        dest.writeParcelable(incentive, flags);
        dest.writeInt(displayPriority);
    }
}
