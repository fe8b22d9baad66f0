/*
 * Builds a Price from a JSON object whose unit price is a string scaled by 10 to the power of
 * fractionalDigits. The display string is computed once in the constructor through
 * Price.formatPrice. Currency code, symbol and digits come straight from the JSON, so Price's
 * helpers format amounts with this object's own settings.
 */
package com.evernote.billing.prices;

import android.text.TextUtils;

import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

import org.json.JSONObject;

public class WebPrice extends Price
{
    protected static final Logger2 LOGGER;

    private String sku;
    private String mUnitPrice;
    private String mCurrencyCode;
    private int mFractionalDigits;
    private String mCountry;
    private String mSymbol;
    private String displayPrice;

    static {
        String simpleName = WebPrice.class.getSimpleName();
        LOGGER = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    public WebPrice(String sku, JSONObject obj) {

        // optString returns an empty string and optInt returns 0 for absent keys, so these reads
        // don't throw. displayPrice is built last because getUnitPrice and getUnitPriceScaleFactor
        // read the fields set above.
        try {
            this.sku = sku;
            mUnitPrice = obj.optString("unitprice");
            mCurrencyCode = obj.optString("currency");
            mFractionalDigits = obj.optInt("fractionalDigits");
            mCountry = obj.optString("country");
            mSymbol =  obj.optString("symbol");

            // Build the display string from the unscaled unit price
            displayPrice = formatPrice(getUnitPrice()/getUnitPriceScaleFactor() + "", mCurrencyCode, mFractionalDigits, mSymbol);
        } catch (Exception ex) {
            // If unitprice is absent or not numeric, parseFloat throws and displayPrice stays
            // null, so isValid returns false.
            LOGGER.error("WebPrice - exception thrown in constructor", ex);
        }
    }

    @Override
    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    @Override
    public String getCurrencySymbol() {
        return mSymbol;
    }

    @Override
    public int getFractionalDigits() {
        return mFractionalDigits;
    }

    @Override
    public String getPriceString() {
        return displayPrice;
    }

    @Override
    public String getProductSku() {
        return sku;
    }

    @Override
    public float getUnitPrice() {
        // This parses on every call. For example, "999" with 2 fractional digits gives 999.0,
        // which callers divide by 100 to get 9.99.
        return Float.parseFloat(mUnitPrice);
    }

    @Override
    public int getUnitPriceScaleFactor() {

        if (mFractionalDigits < 0) {
            LOGGER.error("getUnitPriceScaleFactor - mFractionalDigits is negative; returning 1", null);
            return 1;
        }

        // For example, 2 digits gives 100 and 0 digits gives 1.
        return (int) Math.pow(10, mFractionalDigits);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(displayPrice);
    }

    @Override
    public String toString() {
        return sku + " " + displayPrice;
    }
}
