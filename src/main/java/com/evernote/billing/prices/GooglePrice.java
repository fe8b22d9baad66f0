/*
 * Builds a Price from a SKU details JSON string, keeping the localized price text alongside the
 * amount in micro-units and the ISO currency code. Because the currency code is filled in, Price's
 * per-month and savings helpers can compute with getUnitPrice divided by getUnitPriceScaleFactor.
 * The null symbol and -1 digits make formatting fall back to the currency's defaults.
 */
package com.evernote.billing.prices;

import android.text.TextUtils;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.LogUtil;

import shared.helpers.common.text.ErrorLogger;

import org.json.JSONObject;

public class GooglePrice extends Price
{
    private static final int MICRO_UNIT_SCALE_FACTOR = 1000000;

    protected static final Logger2 LOGGER;

    private String productId;
    private String type;
    private String price;

    /**
     * Price in micro-units; the unit scale factor is MICRO_UNIT_SCALE_FACTOR.
     */
    private long priceAmountMicros;

    private String priceCurrencyCode;
    private String title;
    private String description;

    static {
        String simpleName = GooglePrice.class.getSimpleName();
        LOGGER = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    public GooglePrice(String jsonSkuDetails) {

        // getString throws JSONException for a missing key, so parsing stops there and earlier
        // fields keep their values. A missing "type" leaves price null and isValid false, while a
        // missing "title" still leaves the object valid.
        try {
            JSONObject obj = new JSONObject(jsonSkuDetails);

            productId = obj.getString("productId");
            type = obj.getString("type");
            price = obj.getString("price");
            // optLong yields 0 when the key is absent, so a missing amount does not abort parsing
            // but makes any derived amounts zero.
            priceAmountMicros = obj.optLong("price_amount_micros");
            priceCurrencyCode = obj.getString("price_currency_code");
            title = obj.getString("title");
            description = obj.getString("description");

            LogUtil.debug(LOGGER, "Got GooglePrice: " + jsonSkuDetails);
        } catch (Exception ex) {
            LOGGER.error("GooglePrice - exception thrown in constructor", ex);
        }
    }

    @Override
    public String getCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String getPriceString() {
        return price;
    }

    @Override
    public String getProductSku() {
        return productId;
    }

    @Override
    public float getUnitPrice() {
        // For example, 9.99 arrives as 9990000 micros, and Price's helpers divide by
        // MICRO_UNIT_SCALE_FACTOR to get back 9.99.
        return (float)priceAmountMicros;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(price);
    }

    @Override
    public String toString() {
        return productId + " " + price;
    }

    @Override
    public int getUnitPriceScaleFactor() {
        return MICRO_UNIT_SCALE_FACTOR;
    }

    @Override
    public String getCurrencySymbol() {
        // Not supported for Android
        return null;
    }

    @Override
    public int getFractionalDigits() {
        // Not supported for Android
        return -1;
    }
}
