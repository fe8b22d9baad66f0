/*
 * Bundles a TierData and a ServiceLevelSkuListModel and answers questions about the current
 * payment type and which service levels can be chosen. Both parts may be null, and each query
 * checks for that before reading them. Parceling writes tierData before skuData, matching the
 * constructor's read order.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import billing2.ServiceLevel;

@Keep
public class PaymentInfoModel implements Parcelable {
  public TierData                tierData;
  public ServiceLevelSkuListModel skuData;

  protected PaymentInfoModel(Parcel in) {
    tierData = in.readParcelable(TierData.class.getClassLoader());
    skuData = in.readParcelable(ServiceLevelSkuListModel.class.getClassLoader());
  }

  /**
   * True only when tierData exists and its currentPaymentType equals the exact string ITUNES_MAC;
   * isFromITunesIOS does the same for ITUNES_IOS.
   */
  public boolean isFromITunesMAC() {
    return (tierData != null) && TextUtils.equals(tierData.currentPaymentType, "ITUNES_MAC");
  }

  public boolean isFromITunesIOS() {
    return (tierData != null) && TextUtils.equals(tierData.currentPaymentType, "ITUNES_IOS");
  }

  public TierData getTierData(){
    return tierData;
  }

  public ServiceLevelSkuData getServiceLevelSkuData(ServiceLevel targetLevel) {
    return skuData == null ? null : skuData.getServiceLevelSkuData(targetLevel);
  }

  /**
   * Only PREMIUM, PRO and PLUS are looked up, each returning false when its entry is missing; any
   * other level returns false, and with skuData present a null level throws NullPointerException
   * at the switch.
   */
  public boolean isSelectableAccordingToLevel(ServiceLevel level) {
    if (skuData == null) {
      return false;
    }
    switch (level) {
      case PREMIUM:
        return skuData.premium == null ? false : skuData.premium.selectable;
      case PRO:
        return skuData.pro == null ? false : skuData.pro.selectable;
      case PLUS:
        return skuData.plus == null ? false : skuData.plus.selectable;
    }
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(tierData, flags);
    dest.writeParcelable(skuData, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<PaymentInfoModel> CREATOR = new Creator<PaymentInfoModel>() {
    @Override
    public PaymentInfoModel createFromParcel(Parcel in) {
      return new PaymentInfoModel(in);
    }

    @Override
    public PaymentInfoModel[] newArray(int size) {
      return new PaymentInfoModel[size];
    }
  };

}
