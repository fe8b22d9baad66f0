/*
 * Carries the user's subscription tier values as an Android Parcelable so they can be passed
 * between components. The parcel constructor and writeToParcel must read and write the same fields
 * in the same order, because a Parcel stores values by position and has no field names.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TierData implements Parcelable {

    public String currentPaymentType;
    public String currentServiceLevel;
    public String currentServicePeriod;
    public int daysLeft;
    public int userStatus;
    public boolean paywallEligible;
    public String plan;
    public int creditPlan;

    protected TierData(Parcel in) {
        currentPaymentType = in.readString();
        currentServiceLevel = in.readString();
        currentServicePeriod = in.readString();
        daysLeft = in.readInt();
        userStatus = in.readInt();
        // The boolean travels as a single byte: writeToParcel stores 1 for true and 0 for false,
        // and any nonzero byte reads back as true.
        paywallEligible = in.readByte() != 0;
        plan = in.readString();
        creditPlan = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentPaymentType);
        dest.writeString(currentServiceLevel);
        dest.writeString(currentServicePeriod);
        dest.writeInt(daysLeft);
        dest.writeInt(userStatus);
        dest.writeByte((byte) (paywallEligible ? 1 : 0));
        dest.writeString(plan);
        dest.writeInt(creditPlan);
    }

    /**
     * Framework entry point for rebuilding instances from a Parcel; it hands the parcel straight
     * to the protected constructor.
     */
    public static final Creator<TierData> CREATOR = new Creator<TierData>() {
        @Override
        public TierData createFromParcel(Parcel in) {
            return new TierData(in);
        }

        @Override
        public TierData[] newArray(int size) {
            return new TierData[size];
        }
    };
}
