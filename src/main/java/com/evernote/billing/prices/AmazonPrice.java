/*
 * Adapts an Amazon in-app purchasing Item to the Price contract by copying its SKU, display price,
 * type, title and description once in the constructor. Currency code, symbol, fractional digits
 * and unit price carry no data here. As a result, Price's per-month and savings helpers return
 * null for this class, and getPriceString is the only displayable amount.
 */
package com.evernote.billing.prices;

import android.text.TextUtils;

import com.amazon.inapp.purchasing.Item;

import com.evernote.shared.base.core.logging.Logger2;

import shared.helpers.common.text.ErrorLogger;

public class AmazonPrice extends Price
{
    protected static final Logger2 LOGGER;

    private String sku;
    private String price;
    private Item.ItemType itemType;
    private String title;
    private String description;

    static {
        String simpleName = AmazonPrice.class.getSimpleName();
        LOGGER = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    public AmazonPrice(Item item) {

        // A failure part way through leaves the later fields null. If getSku or getPrice throws,
        // isValid then returns false.
        try {
            sku = item.getSku();
            price = item.getPrice();
            itemType = item.getItemType();
            title = item.getTitle();
            description = item.getDescription();
        } catch (Exception ex) {
            LOGGER.error("AmazonPrice - exception thrown in constructor", ex);
        }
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
        return price;
    }

    @Override
    public String getProductSku() {
        return sku;
    }

    @Override
    public float getUnitPrice() {
        // A zero price with a scale factor of 1 gives callers nothing to compute with, and the
        // null currency code stops Price's helpers before they use it.
        return 0;
    }

    @Override
    public int getUnitPriceScaleFactor() {
        return 1;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(price);
    }

    @Override
    public String toString() {
        return sku + " " + price;
    }
}
