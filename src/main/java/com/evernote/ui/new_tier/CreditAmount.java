/*
 * Carries one credit string per payment method, held in the wxpay and alipay fields, and lets
 * callers choose between them with a boolean flag where true selects wxpay. Parceling writes and
 * reads the two strings in the same order.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 余额呢
 */
@Keep
public class CreditAmount implements Parcelable {

  public String wxpay;
  public String alipay;

  protected CreditAmount(Parcel in) {
    wxpay = in.readString();
    alipay = in.readString();
  }

  public String getCreadit(boolean isWxPay) {
    return isWxPay ? wxpay : alipay;
  }

  public boolean isCredited(boolean isWxPay) {
  // A null or empty string for the chosen method counts as not credited.
  return !TextUtils.isEmpty(isWxPay ? wxpay : alipay);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(wxpay);
    dest.writeString(alipay);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<CreditAmount> CREATOR = new Creator<CreditAmount>() {
    @Override
    public CreditAmount createFromParcel(Parcel in) {
      return new CreditAmount(in);
    }

    @Override
    public CreditAmount[] newArray(int size) {
      return new CreditAmount[size];
    }
  };
}
