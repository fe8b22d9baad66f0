/*
 * Pairs two IncentiveModel offers, one for wxpay and one for alipay, and turns their fields into
 * display strings for a payment method chosen by a boolean flag. Each getter falls back to an
 * empty string when the offer is null or the field is empty, so callers get no null text from
 * them. getBestDiscountPair compares both offers' discounted values and returns the lower one with
 * its promotion name. Parceling writes alipay before wxpay, and the constructor reads them back in
 * that order.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import logging.Logger;

@Keep
public class IncentiveListModel implements Parcelable {
  private static final Logger LOGGER = Logger.forClass(IncentiveListModel.class);
  private static final String INCENTIVE_TYPE_TRIAL   = "TRIAL";
  private static final String INCENTIVE_TYPE_BONUS   = "BONUS";
  private static final String INCENTIVE_TYPE_SAVINGS = "SAVINGS";

  public IncentiveModel alipay;

  public IncentiveModel wxpay;

  protected IncentiveListModel(Parcel in) {
    alipay = in.readParcelable(IncentiveModel.class.getClassLoader());
    wxpay = in.readParcelable(IncentiveModel.class.getClassLoader());
  }

  private Float parseFloatWrapper(String floatString) {
    // Fallback when the text cannot be parsed, null included: an unparseable discount becomes 10,
    // so it loses to any parsed value below 10 in getBestDiscountPair.
    float ret = 10f;
    try {
      ret = Float.parseFloat(floatString);
    } catch (Exception e) {
      LOGGER.debug("::parseFloatWrapper got an exception when parse " + floatString, null);
    }
    return ret;
  }

  /**
   * Empty string when the selected offer is null or has no bonus text.
   */
  public String getBonus(boolean isWXPay) {
    if (isWXPay) {
      if (wxpay != null && !TextUtils.isEmpty(wxpay.bonus)) {
        return wxpay.bonus;
      }
      return "";
    } else {
      if (alipay != null && !TextUtils.isEmpty(alipay.bonus)) {
        return alipay.bonus;
      }
      return "";
    }
  }

  public String getBonusPeriodDesc(boolean isWXPay) {
    final IncentiveModel model = isWXPay ? wxpay : alipay;
    // Returns empty unless the chosen offer exists and its type is exactly BONUS, the
    // case-sensitive match done by isIncentiveTypeBonus.
    if (model == null || !isIncentiveTypeBonus(model)) {
      return "";
    }
    if (isWXPay) {
      if (wxpay != null) {
        final String periodAmount = wxpay.getBonusPeriodAmount();
        if (!TextUtils.isEmpty(periodAmount)) {
          return periodAmount;
        }
      }
      return "";
    } else {
      if (alipay != null) {
        final String periodAmount = alipay.getBonusPeriodAmount();
        if (!TextUtils.isEmpty(periodAmount)) {
          return periodAmount;
        }
      }
      return "";
    }
  }

  public String getAliPayPromotionName() {
    return (alipay != null) && !TextUtils.isEmpty(alipay.promotionName) ? alipay.promotionName : "";
  }

  public String getWxPayPromotionName() {
    return (wxpay != null) && !TextUtils.isEmpty(wxpay.promotionName) ? wxpay.promotionName : "";
  }

  public String getAliPayDiscountedPriceAsMonthly() {
    return (alipay != null) && !TextUtils.isEmpty(alipay.discountedPriceAsMonthly) ?
        alipay.discountedPriceAsMonthly :
        "";
  }

  public String getWxPayDiscountedPriceAsMonthly() {
    return (wxpay != null) && !TextUtils.isEmpty(wxpay.discountedPriceAsMonthly) ?
        wxpay.discountedPriceAsMonthly :
        "";
  }

  public String getAliPayDiscountedValue() {
    return (alipay != null) && !TextUtils.isEmpty(alipay.discountedValue) ?
        alipay.discountedValue :
        "";
  }

  public String getWxPayDiscountedValue() {
    return (wxpay != null) && !TextUtils.isEmpty(wxpay.discountedValue) ? wxpay.discountedValue : "";
  }

  /**
   * Delegates to the per-method getter, so it also returns empty for a missing offer or value.
   */
  public String getDiscountedValue(boolean isWxPay) {
    return isWxPay ? getWxPayDiscountedValue() : getAliPayDiscountedValue();
  }


  /**
   * Builds a candidate for each offer that has both a discounted value and a promotion name;
   * offers missing either are ignored, and null is returned when neither qualifies.
   */
  public Pair<Float, String> getBestDiscountPair() {
    Pair<Float, String> ret = null;
    Pair<Float, String> aliPair = null;
    Pair<Float, String> wxPair = null;
    if ((alipay != null)
        && !TextUtils.isEmpty(alipay.discountedValue)
        && !TextUtils.isEmpty(alipay.promotionName)) {
      aliPair = new Pair<>(parseFloatWrapper(alipay.discountedValue), alipay.promotionName);
    }

    if ((wxpay != null)
        && !TextUtils.isEmpty(wxpay.discountedValue)
        && !TextUtils.isEmpty(wxpay.promotionName)) {
      wxPair = new Pair<>(parseFloatWrapper(wxpay.discountedValue), wxpay.promotionName);
    }

    if (aliPair != null && wxPair != null) {
      // The lower value wins and a tie goes to alipay; for example alipay 0.8 against wxpay 0.9
      // compares below zero, so the alipay pair is returned.
      ret = Float.compare(aliPair.first, wxPair.first) > 0 ? wxPair : aliPair;
    } else if (aliPair != null) {
      ret = aliPair;
    } else if (wxPair != null) {
      ret = wxPair;
    }
    return ret;
  }

  /**
   * The model must be non-null, since its incentiveType is read directly; the comparison is exact
   * and case-sensitive.
   */
  public boolean isIncentiveTypeTrial(IncentiveModel model) {
    return TextUtils.equals(model.incentiveType, INCENTIVE_TYPE_TRIAL);
  }

  public boolean isIncentiveTypeBonus(IncentiveModel model) {
    return TextUtils.equals(model.incentiveType, INCENTIVE_TYPE_BONUS);
  }

  public boolean isIncentiveTypeSavings(IncentiveModel model) {
    return TextUtils.equals(model.incentiveType, INCENTIVE_TYPE_SAVINGS);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(alipay, flags);
    dest.writeParcelable(wxpay, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<IncentiveListModel> CREATOR = new Creator<IncentiveListModel>() {
    @Override
    public IncentiveListModel createFromParcel(Parcel in) {
      return new IncentiveListModel(in);
    }

    @Override
    public IncentiveListModel[] newArray(int size) {
      return new IncentiveListModel[size];
    }
  };
}
