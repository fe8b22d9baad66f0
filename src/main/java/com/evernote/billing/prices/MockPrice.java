/*
 * Wraps a caller-supplied display string as a Price with a fixed SKU and no currency data. With no
 * currency code and a zero unit price, Price's per-month and savings helpers return null for it.
 */
package com.evernote.billing.prices;

import android.text.TextUtils;

/**
 * This is a Price object that we can construct with our own prices, for testing purposes.
 */
public class MockPrice extends Price
{
    private String displayPrice;

    public MockPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    @Override
    public String getCurrencyCode() {
        return null;
    }

    @Override
    public String getCurrencySymbol() {
        return null;
    }

    @Override
    public int getFractionalDigits() {
        return -1;
    }

    @Override
    public String getPriceString() {
        return displayPrice;
    }

    @Override
    public String getProductSku() {
        return "mock_purchase_sku";
    }

    @Override
    public float getUnitPrice() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Validity rests only on the display string, since the SKU is a constant.
        return !TextUtils.isEmpty(displayPrice);
    }

    @Override
    public String toString() {
        return "mock_purchase_sku " + displayPrice;
    }

    @Override
    public int getUnitPriceScaleFactor() {
        return 1;
    }
}
