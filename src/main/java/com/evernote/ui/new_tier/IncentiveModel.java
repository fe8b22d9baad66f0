/*
 * Holds one payment incentive offer as text fields plus a bonus period made of an integer amount
 * and a unit string. getBonusPeriodAmount joins the period into a display label, and the parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so adding or moving a
 * field means changing both.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evernote.util.LocaleUtil;

@Keep
public class IncentiveModel implements Parcelable {

  public String incentiveType;
  public String renewalDate;
  public String discountedValue;
  public String percentSaved;
  public String amountSaved;
  public String discountedPrice;
  public String discountedPriceAsMonthly;
  public String totalPrice;
  public String promotionName;

  // stands for the bonus section
  public int periodAmount;
  public String periodUnit;
  public String bonus;
  public String bonusOriginalPrice;

  protected IncentiveModel(Parcel in) {
    incentiveType = in.readString();
    renewalDate = in.readString();
    discountedValue = in.readString();
    percentSaved = in.readString();
    amountSaved = in.readString();
    discountedPrice = in.readString();
    discountedPriceAsMonthly = in.readString();
    totalPrice = in.readString();
    promotionName = in.readString();
    // The one int field, read with readInt to match writeInt in writeToParcel.
    periodAmount = in.readInt();
    periodUnit = in.readString();
    bonus = in.readString();
    bonusOriginalPrice = in.readString();
  }

  /**
   * Returns empty when the amount is zero or the unit is empty; otherwise the amount and unit are
   * joined with a space, or with nothing in a Chinese locale, so amount 3 and unit month give "3
   * month" or "3month".
   */
  public String getBonusPeriodAmount() {
    return (periodAmount != 0 && !TextUtils.isEmpty(periodUnit)) ? new StringBuilder("")
        .append(periodAmount)
        .append(LocaleUtil.isChineseLocale() ? "" : " ")
        .append(periodUnit)
        .toString() : "";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(incentiveType);
    dest.writeString(renewalDate);
    dest.writeString(discountedValue);
    dest.writeString(percentSaved);
    dest.writeString(amountSaved);
    dest.writeString(discountedPrice);
    dest.writeString(discountedPriceAsMonthly);
    dest.writeString(totalPrice);
    dest.writeString(promotionName);
    dest.writeInt(periodAmount);
    dest.writeString(periodUnit);
    dest.writeString(bonus);
    dest.writeString(bonusOriginalPrice);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<IncentiveModel> CREATOR = new Creator<IncentiveModel>() {
    @Override
    public IncentiveModel createFromParcel(Parcel in) {
      return new IncentiveModel(in);
    }

    @Override
    public IncentiveModel[] newArray(int size) {
      return new IncentiveModel[size];
    }
  };
}
