/*
 * Models one service level's purchase options as two groups, one-time and recurring. Each group
 * may hold a month and a year SKU, and the class answers UI queries by walking that nested chain.
 * Every accessor checks each link for null and falls back to null, an empty string or 0, so a
 * missing group, SKU or sub-object never throws here. Selector methods map the isRecurring and
 * year/annual flags onto one of the four SKUs. A payment-channel flag then picks the wxpay or
 * alipay branch of the price, credit or incentive data.
 */
package com.evernote.ui.new_tier;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class ServiceLevelSkuData implements Parcelable {
    public int serviceLevel;
    public boolean selectable;
    public boolean defaultSelected;
    public String promotionName;
    public ServicePeriodListSkuData oneTime;
    public ServicePeriodListSkuData recurring;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean travels as one
     * byte, with non-zero meaning true, and either nested group may come back null.
     */
    protected ServiceLevelSkuData(Parcel in) {
        serviceLevel = in.readInt();
        selectable = in.readByte() != 0;
        defaultSelected = in.readByte() != 0;
        promotionName = in.readString();
        oneTime = in.readParcelable(ServicePeriodListSkuData.class.getClassLoader());
        recurring = in.readParcelable(ServicePeriodListSkuData.class.getClassLoader());
    }

    /**
     * Each of these four checks gives false when the group or the SKU is missing, so an absent SKU
     * counts as not selectable.
     */
    public boolean isOneTimeYearSkuEnable() {
        return oneTime != null && oneTime.yearSku != null && oneTime.yearSku.selectable;
    }

    public boolean isOneTimeMonthSkuEnable() {
        return oneTime != null && oneTime.monthSku != null && oneTime.monthSku.selectable;
    }

    public boolean isRecurringYearSkuEnable() {
        return recurring != null && recurring.yearSku != null && recurring.yearSku.selectable;
    }

    public boolean isRecurringMonthSkuEnable() {
        return recurring != null && recurring.monthSku != null && recurring.monthSku.selectable;
    }

    /**
     * These four return the SKU's incentive list, or null when the group, the SKU or its incentive
     * is missing.
     */
    public IncentiveListModel getOneTimeYearSkuIncentiveData() {
        return oneTime != null && oneTime.yearSku != null && oneTime.yearSku.incentive != null ? oneTime.yearSku.incentive : null;
    }

    public IncentiveListModel getOneTimeMonthSkuIncentiveData() {
        return oneTime != null && oneTime.monthSku != null && oneTime.monthSku.incentive != null ? oneTime.monthSku.incentive : null;
    }

    public IncentiveListModel getRecurringYearSkuIncentiveData() {
        return recurring != null && recurring.yearSku != null && recurring.yearSku.incentive != null ? recurring.yearSku.incentive : null;
    }

    public IncentiveListModel getRecurringMonthSkuIncentiveData() {
        return recurring != null && recurring.monthSku != null && recurring.monthSku.incentive != null ? recurring.monthSku.incentive : null;
    }

    /**
     * Picks one of the four incentive getters by isRecurring, then isAnnual. For example,
     * isRecurring true with isAnnual false returns the recurring month SKU's incentive.
     */
    public IncentiveListModel getIncentiveData(boolean isRecurring, boolean isWxPay, boolean isAnnual) {
        if (isRecurring) {
            return isAnnual ? getRecurringYearSkuIncentiveData() : getRecurringMonthSkuIncentiveData();
        } else {
            return isAnnual ? getOneTimeYearSkuIncentiveData() : getOneTimeMonthSkuIncentiveData();
        }
    }

    /**
     * The price getters return the SKU's stored price string unchanged, or null when the group or
     * SKU is missing.
     */
    public String getOneTimeYearSkuPrice() {
        return oneTime != null && oneTime.yearSku != null ? oneTime.yearSku.price : null;
    }

    public String getOneTimeMonthSkuPrice() {
        return oneTime != null && oneTime.monthSku != null ? oneTime.monthSku.price : null;
    }

    public String getRecurringYearSkuPrice() {
        return recurring != null && recurring.yearSku != null ? recurring.yearSku.price : null;
    }

    public String getRecurringMonthSkuPrice() {
        return recurring != null && recurring.monthSku != null ? recurring.monthSku.price : null;
    }

    public String getOneTimeYearSkuPriceAsMonthly() {
        return oneTime != null && oneTime.yearSku != null ?
                oneTime.yearSku.priceAsMonthlyAmount : null;
    }

    public String getRecurringYearSkuPriceAsMonthly() {
        return recurring != null && recurring.yearSku != null ?
                recurring.yearSku.priceAsMonthlyAmount : null;
    }

    /**
     * Unlike the plain price getters, this falls back to an empty string rather than null. When an
     * incentive exists, isWxPay picks the wxpay or the alipay discounted monthly price.
     */
    public String getOneTimeYearSkuIncentivePriceAsMonthly(boolean isWxPay) {
        IncentiveListModel data = getOneTimeYearSkuIncentiveData();
        return data != null ?
                (isWxPay ?
                        data.getWxPayDiscountedPriceAsMonthly() :
                        data.getAliPayDiscountedPriceAsMonthly()) : "";
    }

    public String getRecurringYearSkuIncentivePriceAsMonthly(boolean isWxPay) {
        IncentiveListModel data = getRecurringYearSkuIncentiveData();
        return data != null ?
                (isWxPay ?
                        data.getWxPayDiscountedPriceAsMonthly() :
                        data.getAliPayDiscountedPriceAsMonthly()) : "";
    }

    /**
     * Gives the wxpay or alipay credit amount of the one-time year SKU. A missing group, SKU or
     * creditAmount gives an empty string, but the chosen field itself may still be null.
     */
    public String getOneTimeYearCreditAmount(boolean isWxPay) {

        return oneTime != null && oneTime.yearSku != null && oneTime.yearSku.creditAmount != null ?
                (isWxPay ? oneTime.yearSku.creditAmount.wxpay : oneTime.yearSku.creditAmount.alipay) : "";
    }

    public String getRecurringYearCreditAmount(boolean isWxPay) {

        return recurring != null && recurring.yearSku != null && recurring.yearSku.creditAmount != null ?
                (isWxPay ? recurring.yearSku.creditAmount.wxpay : recurring.yearSku.creditAmount.alipay) : "";
    }

    /**
     * Real-price objects come back null when any link is missing; getSkuRealPrice turns that case
     * into 0.
     */
    public SkuRealPrice getOneTimeYearSkuRealPrice() {
        return oneTime != null && oneTime.yearSku != null && oneTime.yearSku.realPrice != null ? oneTime.yearSku.realPrice : null;
    }

    public SkuRealPrice getOneTimeMonthSkuRealPrice() {
        return oneTime != null && oneTime.monthSku != null && oneTime.monthSku.realPrice != null ? oneTime.monthSku.realPrice : null;
    }

    public SkuRealPrice getRecurringYearSkuRealPrice() {
        return recurring != null && recurring.yearSku != null && recurring.yearSku.realPrice != null ? recurring.yearSku.realPrice : null;
    }

    public SkuRealPrice getRecurringMonthSkuRealPrice() {
        return recurring != null && recurring.monthSku != null && recurring.monthSku.realPrice != null ? recurring.monthSku.realPrice : null;
    }

    /**
     * Resolves the SKU by the two flags, then reads the channel's int. With isRecurring, isYear
     * and isWxPay all true it returns recurring.yearSku.realPrice.wxpay. A missing chain gives 0,
     * which a caller cannot tell apart from a stored 0.
     */
    public int getSkuRealPrice(boolean isRecurring, boolean isYear, boolean isWxPay) {
        SkuRealPrice realPrice = null;
        if (isRecurring) {
            if (isYear) {
                realPrice = getRecurringYearSkuRealPrice();
            } else {
                realPrice = getRecurringMonthSkuRealPrice();
            }
        } else {
            if (isYear) {
                realPrice = getOneTimeYearSkuRealPrice();
            } else {
                realPrice = getOneTimeMonthSkuRealPrice();
            }
        }
        return realPrice == null ? 0 : (isWxPay ? realPrice.wxpay : realPrice.alipay);
    }

    /**
     * Returns null when the chosen group is missing, or when the group has no SKU for that period.
     */
    public ServicePeriodSkuData getServicePeriodSku(boolean isRecurring, boolean isAnnual) {
        if (isRecurring) {
            if (recurring != null) {
                return isAnnual ? recurring.yearSku : recurring.monthSku;
            }
        } else {
            if (oneTime != null) {
                return isAnnual ? oneTime.yearSku : oneTime.monthSku;
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing group, a missing SKU and a missing or empty code all give an
     * empty string, through checkSkuCode.
     */
    public String getSkuCode(boolean isRecurring, boolean isYear) {
        String code = "";
        if (isRecurring) {
            if (recurring != null) {
                code = isYear ? checkSkuCode(recurring.yearSku) : checkSkuCode(recurring.monthSku);
            }
        } else {
            if (oneTime != null) {
                code = isYear ? checkSkuCode(oneTime.yearSku) : checkSkuCode(oneTime.monthSku);
            }
        }
        return code;
    }

    /**
     * Turns a null SKU, a null code and an empty code alike into an empty string.
     */
    public String checkSkuCode(ServicePeriodSkuData sku) {
        String code = "";
        if (sku != null) {
            code = !TextUtils.isEmpty(sku.skuCode) ? sku.skuCode : "";
        }
        return code;
    }

    /**
     * True only when the chosen SKU has an incentive and the selected entry has a non-empty
     * amountSaved. isGoogle true reads the wxpay entry; false reads alipay.
     */
    public boolean isRecurringServicePeriodSkuDiscount(boolean isRecurring, boolean isYear, boolean isGoogle) {
        ServicePeriodSkuData sku = getServicePeriodSku(isRecurring, isYear);

        if (sku != null && sku.incentive != null) {
            IncentiveModel data = isGoogle ? sku.incentive.wxpay : sku.incentive.alipay;
            return !TextUtils.isEmpty(data == null ? null : data.amountSaved);
        } else {
            return false;
        }
    }

    /**
     * Returns the chosen channel's bonus text only when isIncentiveTypeBonus accepts that
     * channel's incentive. Otherwise, or when there is no incentive list, it returns an empty
     * string.
     */
    public String geSkuPeriodCount(boolean isRecurring, boolean isWxPay, boolean isYear) {
        IncentiveListModel listData = getIncentiveData(isRecurring, isWxPay, isYear);
        return listData != null && listData.isIncentiveTypeBonus(isWxPay ? listData.wxpay : listData.alipay) ?
                listData.getBonus(isWxPay) : "";
    }

    /**
     * Prefers the channel-specific incentive renewal date when it is non-empty. Otherwise it falls
     * back to the SKU's own renewalDate, which may itself be null; a null sku gives null.
     */
    public String getProperRenewalDate(ServicePeriodSkuData sku, boolean isWxPay) {
        if (sku != null && sku.incentive != null) {
            IncentiveModel data = isWxPay ? sku.incentive.wxpay : sku.incentive.alipay;
            if (data != null && !TextUtils.isEmpty(data.renewalDate)) {
                return data.renewalDate;
            }
        }
        return sku != null ? sku.renewalDate : null;
    }

    /**
     * Scans the four SKUs' incentives in order: one-time year, one-time month, recurring year,
     * recurring month. It keeps the pair with the smallest first value, starting from 10 with an
     * empty name. Example: pairs (8.5, A) then (9, B) leave A, since 9 is not below 8.5. If no
     * value is below 10, the result is an empty string.
     */
    public String getBestDiscountValueName() {
        Pair<Float, String> bestDiscountPair = new Pair<Float, String>(10f, "");
        if (oneTime != null) {
            if (oneTime.yearSku != null && oneTime.yearSku.incentive != null) {
                bestDiscountPair = challengeBestDiscount(bestDiscountPair, oneTime.yearSku.incentive);
            }
            if (oneTime.monthSku != null && oneTime.monthSku.incentive != null) {
                bestDiscountPair = challengeBestDiscount(bestDiscountPair, oneTime.monthSku.incentive);
            }
        }
        if (recurring != null) {
            if (recurring.yearSku != null && recurring.yearSku.incentive != null) {
                bestDiscountPair = challengeBestDiscount(bestDiscountPair, recurring.yearSku.incentive);
            }
            if (recurring.monthSku != null && recurring.monthSku.incentive != null) {
                bestDiscountPair = challengeBestDiscount(bestDiscountPair, recurring.monthSku.incentive);
            }
        }
        return bestDiscountPair.second;
    }

    /**
     * Replaces the current best only when the candidate's first value is strictly smaller. Ties
     * therefore keep the earlier SKU's name, and a null pair from getBestDiscountPair leaves the
     * source unchanged.
     */
    private Pair<Float, String> challengeBestDiscount(@NonNull Pair<Float, String> source, @NonNull IncentiveListModel item) {
        Pair<Float, String> target = item.getBestDiscountPair();
        if (target != null) {
            if (Float.compare(source.first, target.first) > 0) {
                return target;
            }
        }
        return source;
    }

    /**
     * Parcelable factory that readParcelable uses to rebuild this class; it delegates to the
     * protected constructor.
     */
    public static final Creator<ServiceLevelSkuData> CREATOR = new Creator<ServiceLevelSkuData>() {
        @Override
        public ServiceLevelSkuData createFromParcel(Parcel in) {
            return new ServiceLevelSkuData(in);
        }

        @Override
        public ServiceLevelSkuData[] newArray(int size) {
            return new ServiceLevelSkuData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. The groups go through writeParcelable,
     * so a null group round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceLevel);
        dest.writeByte((byte) (selectable ? 1 : 0));
        dest.writeByte((byte) (defaultSelected ? 1 : 0));
        dest.writeString(promotionName);
        dest.writeParcelable(oneTime, flags);
        dest.writeParcelable(recurring, flags);
    }
}
